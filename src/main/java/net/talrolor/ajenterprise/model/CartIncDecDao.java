/*
 * One object serves as request and reply: the six setters fill the line to change (AppId, Userid,
 * Productid, Unitid, Providerid, Quantity), and Gson fills the totals, code and message from the
 * reply. Request fields left unset are omitted from the JSON by Gson's default. The keys must keep
 * their exact case, e.g. "Userid" and "Productid", or the values go out under different keys.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GetIncrementCart: sets a cart line's quantity (Quantity is the new absolute value). The setters
 * end in a lower-case "id", and so do their keys.
 */
public class CartIncDecDao {
    @Expose
    @SerializedName("AppId")
    private String AppId;
    @Expose
    @SerializedName("Productid")
    private String Productid;
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("Quantity")
    private String Quantity;
    @Expose
    @SerializedName("Userid")
    private String Userid;
    @Expose
    @SerializedName("Unitid")
    private String Unitid;
    @Expose
    @SerializedName("Subtotal")
    private String Subtotal;
    @Expose
    @SerializedName("Grandtotal")
    private String Grandtotal;
    @Expose
    @SerializedName("TotalDeliverycharge")
    private String TotalDeliverycharge;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;

    public void setAppId(String appId) {
        AppId = appId;
    }

    public void setProductid(String productid) {
        Productid = productid;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    /**
     * This is the new total for the line, not a step: raising 2 to 3 sends "3", so the caller
     * computes the new value.
     */
    public void setQuantity(String quantity) {
        Quantity = quantity;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    public void setUnitid(String unitid) {
        Unitid = unitid;
    }

    public String getSubtotal() {
        return Subtotal;
    }

    public String getGrandtotal() {
        return Grandtotal;
    }

    public String getTotalDeliverycharge() {
        return TotalDeliverycharge;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
