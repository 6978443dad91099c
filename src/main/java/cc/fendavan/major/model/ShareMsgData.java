package cc.fendavan.major.model;

import java.util.List;

public class ShareMsgData {
    private int status;
    private String msg;
    private ShareFields fields;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public ShareFields getFields() {
        return fields;
    }

    public static class ShareFields {
        private List<ShareMsgInfo> info;

        public List<ShareMsgInfo> getInfo() {
            return info;
        }
    }
}
