package cc.fendavan.major.generalZ.helperZ;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ParamUtils {

    public static Map<String, String> parseUrlParams(String url) {
        Map<String, String> param = null;
        do {
            if (url == null || url.length() <= 0) {
                break;
            }
            int findKey = url.indexOf("?");
            if (findKey == -1 || (findKey + 1) >= url.length()) {
                break;
            }

            String query = url.substring(findKey + 1);
            if (query == null || query.length() <= 0) {
                break;
            }
            String[] pairs = query.split("&");
            if (pairs == null || pairs.length <= 0) {
                break;
            }

            param = new HashMap<String, String>();
            for (String pair : pairs) {
                String[] KV = pair.split("=");
                if (KV.length == 2) {
                    param.put(KV[0], KV[1]);
                } else if (KV.length == 1) {
                    param.put(KV[0], "");
                }
            }
            if (param.size() <= 0) {
                param = null;
            }

        } while (false);
        return param;
    }

    public static String joinIds(List<Long> ids){
        String idStr = "";
        if (ids != null && ids.size() > 0){
            for (long id : ids){
                idStr += id + "|";
            }
            if (idStr.length() > 0){
                idStr = idStr.substring(0, idStr.length() - 1);
            }
        }
        return idStr;
    }
}
