package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talrolor.ajenterprise.PojoClass.PojoForCartList;

/**
 * GetCart: the cart lines of UserId, or of AppId when UserId is "0", with their totals.
 */
public class CartListDao {
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("UserId")
    private String UserId;
    /**
     * Numeric text, also for an empty cart; the checkout parses it as a double.
     */
    @Expose
    @SerializedName("Subtotal")
    private String Subtotal;
    @Expose
    @SerializedName("Grandtotal")
    private String Grandtotal;
    @Expose
    @SerializedName("Deliverycharge")
    private String Deliverycharge;
    @Expose
    @SerializedName("TotalDeliverycharge")
    private String TotalDeliverycharge;
    /**
     * Absent, so null, when the cart is empty.
     */
    @Expose
    @SerializedName("cartlist")
    private List<PojoForCartList> pojoForCartLists;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getSubtotal() {
        return Subtotal;
    }

    public String getGrandtotal() {
        return Grandtotal;
    }

    public String getDeliverycharge() {
        return Deliverycharge;
    }

    public String getTotalDeliverycharge() {
        return TotalDeliverycharge;
    }

    public List<PojoForCartList> getPojoForCartLists() {
        return pojoForCartLists;
    }
}
