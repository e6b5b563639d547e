/*
 * Sends an amount under "Amount" and reads the new "Orderid" from the reply. Nothing here checks
 * the amount's format or unit.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * GetOrderId: an amount in, a new order id out.
 */
public class RazorPayDao {
    @Expose
    @SerializedName("Amount")
    private String Amount;
    /**
     * Orderid is null when the reply carries no such key.
     */
    @Expose
    @SerializedName("Orderid")
    private String Orderid;

    public void setAmount(String amount) {
        Amount = amount;
    }

    public String getOrderid() {
        return Orderid;
    }
}
