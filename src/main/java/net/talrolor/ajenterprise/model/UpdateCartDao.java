/*
 * Carries one cart-line update both ways. The caller sets the app, provider, product, unit, user,
 * price and quantity fields, and the reply gives code, message and the new cartproductcount. All
 * values are Strings, so prices and quantities are sent as text.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * UpdatetempcartbyUserId: adds a line (or replaces its quantity) in the cart of UserId, or of AppId
 * when UserId is "0".
 */
public class UpdateCartDao {
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("ProductId")
    private String ProductId;
    /**
     * SinglePrice and Quantity are sent as text, for example "45.50" and "2"; nothing here checks
     * that they are numeric or positive.
     */
    @Expose
    @SerializedName("SinglePrice")
    private String SinglePrice;
    @Expose
    @SerializedName("Quantity")
    private String Quantity;
    /**
     * UnitId picks which unit of the product the line is for.
     */
    @Expose
    @SerializedName("UnitId")
    private String UnitId;
    /**
     * UserId and AppId are both sent; the server chooses between them, as the class comment
     * describes.
     */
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
     * The cart count comes back as text and is null if the reply lacks the key; a caller must
     * parse it before showing or comparing it as a number.
     */
    @Expose
    @SerializedName("cartproductcount")
    private String cartproductcount;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public void setSinglePrice(String singlePrice) {
        SinglePrice = singlePrice;
    }

    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setUnitId(String unitId) {
        UnitId = unitId;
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

    public String getCartproductcount() {
        return cartproductcount;
    }
}
