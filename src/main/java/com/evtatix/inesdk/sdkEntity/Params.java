/*
 * Carries partner and key data as a mutable bean: partner key, order id, creation time, token,
 * encryption key and type, user id and partner status. No field has an initializer, so the strings
 * are null and the two ints are 0 until set. Setters store values without validation.
 */
package com.evtatix.inesdk.sdkEntity;

/**
 * key,密钥相关信息
 */
public class Params {
    private String partnerKey;
    private String orderId;
    private String createdTime;
    private String token;
    /**
     * encryptKey and encryptType are plain strings; nothing in this class links them to a cipher
     * or checks their format.
     */
    private String encryptKey;
    private String encryptType;
    private int userId;
    private int partnerStatus;

    public String getCreatedTime() {
        return createdTime;
    }

    public String getEncryptKey() {
        return encryptKey;
    }

    public String getEncryptType() {
        return encryptType;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPartnerKey() {
        return partnerKey;
    }

    public int getPartnerStatus() {
        return partnerStatus;
    }

    public String getToken() {
        return token;
    }

    public int getUserId() {
        return userId;
    }

    public void setCreatedTime(String createdTime) {
        this.createdTime = createdTime;
    }

    public void setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
    }

    public void setEncryptType(String encryptType) {
        this.encryptType = encryptType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPartnerKey(String partnerKey) {
        this.partnerKey = partnerKey;
    }

    public void setPartnerStatus(int partnerStatus) {
        this.partnerStatus = partnerStatus;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
