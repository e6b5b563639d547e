package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GetCartCountbyAppId: the cart of UserId, or of AppId when UserId is "0".
 */
public class CartCountDao {
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * The number of cart lines as text; present whenever code is "1".
     */
    @Expose
    @SerializedName("count")
    private String count;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getCount() {
        return count;
    }
}
