/*
 * A read-only line record that Gson fills from the ProductName, TaxAmount, Quantity and TotalPrice
 * keys. Each value stays text, so a sum over the lines has to parse it.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One priced cart line of a CartInfoDao "summarylist" reply.
 */
public class BookingSummaryListDao {
    @Expose
    @SerializedName("ProductName")
    private String ProductName;
    @Expose
    @SerializedName("TaxAmount")
    private String TaxAmount;
    /**
     * Text, because it goes straight into TextView.setText.
     */
    @Expose
    @SerializedName("Quantity")
    private String Quantity;
    /**
     * Nothing is computed here: TotalPrice and TaxAmount are the server's figures as sent.
     */
    @Expose
    @SerializedName("TotalPrice")
    private String TotalPrice;

    public String getProductName() {
        return ProductName;
    }

    public String getTaxAmount() {
        return TaxAmount;
    }

    public String getQuantity() {
        return Quantity;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }
}
