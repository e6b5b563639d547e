/*
 * Describes one booking's totals and its products: booking and provider keys, subtotal, tax and
 * grand total as strings, and a Products array that Gson maps to SummaryListDao items. Nothing
 * here computes or checks the totals, so if the strings disagree with the product lines, that
 * mismatch passes through as received.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryDetailsDao {

    @Expose
    @SerializedName("BookingId")
    String BookingId;


    @Expose
    @SerializedName("ProviderId")
    String ProviderId;


    @Expose
    @SerializedName("Subtotal")
    String Subtotal;


    @Expose
    @SerializedName("TotalTax")
    String TotalTax;


    @Expose
    @SerializedName("GrandTotal")
    String GrandTotal;

    /**
     * The JSON key is Products while the Java name refers to summary items; Gson follows the
     * annotation, so renaming the field does not change the JSON format.
     */
    @Expose
    @SerializedName("Products")
    List<SummaryListDao> summaryListDaoList;

    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getSubtotal() {
        return Subtotal;
    }

    public void setSubtotal(String subtotal) {
        Subtotal = subtotal;
    }

    public String getTotalTax() {
        return TotalTax;
    }

    public void setTotalTax(String totalTax) {
        TotalTax = totalTax;
    }

    public String getGrandTotal() {
        return GrandTotal;
    }

    public void setGrandTotal(String grandTotal) {
        GrandTotal = grandTotal;
    }

    public List<SummaryListDao> getSummaryListDaoList() {
        return summaryListDaoList;
    }

    public void setSummaryListDaoList(List<SummaryListDao> summaryListDaoList) {
        this.summaryListDaoList = summaryListDaoList;
    }
}
