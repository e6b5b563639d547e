/*
 * Carries a booking key, a provider key and a payment status string, each mapped to JSON through
 * Gson annotations and exposed through plain accessors.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PaymentStatusDao  {
    @Expose
    @SerializedName("BookingId")
    private String BookingId;
    /**
     * This key is all lower case, providerid, unlike the ProviderId key elsewhere; Gson treats
     * these as different names.
     */
    @Expose
    @SerializedName("providerid")
    private String providerid;
    @Expose
    @SerializedName("PaymentStatus")
    private String PaymentStatus;

    public String getBookingId() {
        return BookingId;
    }

    public void setBookingId(String bookingId) {
        BookingId = bookingId;
    }

    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }

    public String getPaymentStatus() {
        return PaymentStatus;
    }

    public void setPaymentStatus(String paymentStatus) {
        PaymentStatus = paymentStatus;
    }
}
