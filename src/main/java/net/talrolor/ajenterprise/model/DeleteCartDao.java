/*
 * Holds eight string values, each bound by Gson's @SerializedName to a JSON key, and gives each a
 * plain getter and setter that do no validation or conversion. Gson reads and writes the fields
 * directly by reflection, so the accessors serve only Java callers. A key absent from incoming
 * JSON leaves its field null.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeleteCartDao {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("ProductId")
    private String ProductId;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("cartproductcount")
    private String cartproductcount;
    /**
     * The Java name unitid differs from its JSON key UnitId. Renaming the field keeps the JSON the
     * same, but editing the annotation string changes the key, and Gson matches keys
     * case-sensitively.
     */
    @Expose
    @SerializedName("UnitId")
    private String unitid;
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getProviderid() {
        return Providerid;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The count is kept as a String, so callers must parse it before doing arithmetic; a null or
     * non-numeric value passes through here unchanged.
     */
    public String getCartproductcount() {
        return cartproductcount;
    }

    public void setCartproductcount(String cartproductcount) {
        this.cartproductcount = cartproductcount;
    }
    public String getUnitid() {
        return unitid;
    }

    public void setUnitid(String unitid) {
        this.unitid = unitid;
    }

}
