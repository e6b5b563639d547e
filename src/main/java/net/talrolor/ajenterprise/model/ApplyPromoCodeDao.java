/*
 * The request fields (UserId, AppId, Promocodeid, Checked, ProviderId) are only set and the four
 * totals only read, so the totals come from the parsed reply. Fields left unset are omitted from
 * the request by Gson's default.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GetCartByPromo. Checked is the text "true" (apply Promocodeid) or "false" (no promo). Offer totals
 * are the discounted ones; Subtotal and Grandtotal are without the promo.
 */
public class ApplyPromoCodeDao {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("Promocodeid")
    private String Promocodeid;
    /**
     * The field is a String, so Gson writes the value as quoted text rather than a JSON boolean,
     * e.g. "Checked":"false".
     */
    @Expose
    @SerializedName("Checked")
    private String Checked;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("Subtotal")
    private String Subtotal;
    @Expose
    @SerializedName("Grandtotal")
    private String Grandtotal;
    /**
     * All totals stay text as received, so parse them before comparing. For example, Offersubtotal
     * "90.00" against Subtotal "100.00" shows a discount of 10.
     */
    @Expose
    @SerializedName("Offersubtotal")
    private String Offersubtotal;
    @Expose
    @SerializedName("Offergrandtotal")
    private String Offergrandtotal;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setPromocodeid(String promocodeid) {
        Promocodeid = promocodeid;
    }

    public void setChecked(String checked) {
        Checked = checked;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getSubtotal() {
        return Subtotal;
    }

    public String getGrandtotal() {
        return Grandtotal;
    }

    public String getOffersubtotal() {
        return Offersubtotal;
    }

    public String getOffergrandtotal() {
        return Offergrandtotal;
    }
}
