package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One product line of an OrderHistoryDetailsDao "Products" reply.
 */
public class SummaryListDao {
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Tax")
    private String Tax;
    /**
     * Text, because it goes straight into TextView.setText.
     */
    @Expose
    @SerializedName("Qty")
    private String Qty;
    @Expose
    @SerializedName("Amount")
    private String Amount;

    public String getName() {
        return Name;
    }

    public String getTax() {
        return Tax;
    }

    public String getQty() {
        return Qty;
    }

    public String getAmount() {
        return Amount;
    }
}
