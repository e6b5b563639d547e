/*
 * One class serves both directions: Gson reads the display fields (TransactionNo, Customername,
 * GrandTotal, Status, BookingId) from a booking list, and the setters fill a request body. Gson by
 * default leaves null fields out when writing, so a request built with only the four setters sends
 * just those keys. A parsed booking reused as a request would also carry its display fields.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booking of a sales user's customers ("bookinglist" of AgentBookingSummaryDao), and the
 * UpdateDeliveryStatus request (UserId, Providerid, BookingId, Status).
 */
public class AgentBookingListDao {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("BookingId")
    private String BookingId;
    @Expose
    @SerializedName("Status")
    private String Status;
    @Expose
    @SerializedName("TransactionNo")
    private String TransactionNo;
    @Expose
    @SerializedName("Customername")
    private String Customername;
    @Expose
    @SerializedName("GrandTotal")
    private String GrandTotal;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public String getStatus() {
        return Status;
    }

    /**
     * The agent order list also changes this in place, so a rebound row shows the status just
     * chosen.
     */
    public void setStatus(String status) {
        Status = status;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public String getCustomername() {
        return Customername;
    }

    public String getGrandTotal() {
        return GrandTotal;
    }
}
