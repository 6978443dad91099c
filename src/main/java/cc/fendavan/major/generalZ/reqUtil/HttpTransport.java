package cc.fendavan.major.generalZ.reqUtil;

import android.content.Context;

import cc.fendavan.major.generalZ.helperZ.JsonUtils;
import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.model.RepMsg;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * HTTP transport of the backend client: the param map goes as a JSON POST body, a file as a GET.
 * RepMsg.state is the HTTP code (0 when no answer came) and strA the body.
 */
public class HttpTransport {
    private static final String TAG = "HttpTransport";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public String postForString(String url, Map<String, Object> params) {
        RepMsg repMsg = post(url, params);
        return repMsg.getState() == 200 ? repMsg.getStrA() : null;
    }

    public RepMsg postWithEvent(Context context, String url, Map<String, Object> params, String event) {
        LogUtils.debug(TAG, event + " " + url);
        return post(url, params);
    }

    public RepMsg post(String url, Map<String, Object> params) {
        String body = params == null ? "{}" : JsonUtils.toJson(params);
        return execute(url, RequestBody.create(JSON, body));
    }

    public RepMsg get(String url) {
        return execute(url, null);
    }

    private RepMsg execute(String url, RequestBody body) {
        RepMsg repMsg = new RepMsg();
        try (Response response = CLIENT.newCall(body == null ? new Request.Builder().url(url).get().build()
                : new Request.Builder().url(url).post(body).build()).execute()) {
            repMsg.setState(response.code());
            repMsg.setStrA(response.body() == null ? "" : response.body().string());
        } catch (IOException | RuntimeException e) {
            LogUtils.debug(TAG, e.toString());
            repMsg.setState(0);
            repMsg.setStrA(e.getMessage());
        }
        return repMsg;
    }
}
