/*
 * Turns a pay response into PayData, accepting either a bare value or an object of payment
 * parameters. JSON null and arrays yield null. For an object, each known key is copied through
 * getStringOrEmpty, so missing keys become empty strings.
 */
package cc.fendavan.major.modularUI.deserializerZ;

import cc.fendavan.major.generalZ.helperZ.LogUtils;
import cc.fendavan.major.model.PayData;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * PayData的解析
 */
public class PayDataDeserializer implements JsonDeserializer<PayData> {
    private final String TAG = PayDataDeserializer.class.getSimpleName();

    @Override
    public PayData deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        PayData payData = new PayData();
        if (json == null || json.isJsonNull()) {
            return null;
        }
        // A bare value fills only setStrA; the named fields keep whatever PayData's constructor
        // gave them.
        if (json.isJsonPrimitive()) {
            String approvalUrl = json.getAsString();
            payData.setStrA(approvalUrl);
            LogUtils.debug(TAG, "primitive" + approvalUrl);
        } else if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            payData.setAppId(getStringOrEmpty(object.get("appId")));
            payData.setPrepayId(getStringOrEmpty(object.get("prepayId")));
            payData.setPartnerId(getStringOrEmpty(object.get("partnerId")));
            payData.setPackageValue(getStringOrEmpty(object.get("packageValue")));
            payData.setNonceStr(getStringOrEmpty(object.get("nonceStr")));
            payData.setTimestamp(getStringOrEmpty(object.get("timestamp")));
            payData.setSign(getStringOrEmpty(object.get("sign")));
            payData.setApprovalUrl(getStringOrEmpty(object.get("approvalUrl")));
            payData.setReturnUrl(getStringOrEmpty(object.get("returnUrl")));
            payData.setCancelUrl(getStringOrEmpty(object.get("cancelUrl")));
        } else {
            return null;
        }
        return payData;
    }

    /**
     * Turns an absent key or JSON null into ""; a number such as 12 becomes "12", while a nested
     * object or array makes getAsString throw.
     */
    private String getStringOrEmpty(JsonElement jsonElement) {
        return null == jsonElement || jsonElement.isJsonNull() ? "" : jsonElement.getAsString();
    }

}
