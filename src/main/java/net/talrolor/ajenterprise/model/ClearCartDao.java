/*
 * Carries one clear-cart call both ways: the three setters fill UserId, ProviderId and AppId for
 * the request, and the three getters read code, message and cartproductcount from the reply object
 * Gson builds.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ClearCart: empties the cart; cartproductcount is then "0".
 */
public class ClearCartDao {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("cartproductcount")
    private String cartproductcount;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The count stays a String, so a caller needing a number must parse it; it is null when the
     * reply has no such key.
     */
    public String getCartproductcount() {
        return cartproductcount;
    }
}
