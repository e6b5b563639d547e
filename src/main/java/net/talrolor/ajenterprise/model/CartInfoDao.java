/*
 * A single instance carries the booking request (UserId, BookingType, the four address fields,
 * ProviderId) through its setters. Gson fills the priced result: the offer totals, TotalTaxAmount,
 * the nested shippinginfo object and the list of BookingSummaryListDao lines. The nested object
 * and the list are parsed by their own SerializedName keys, so renaming a key in either class
 * leaves that field null here as well. Missing keys make the matching getters return null.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GetCartByInfo: the cart priced for a booking (promo, tax, delivery). shippinginfo echoes the address
 * sent, and "summarylist" holds the lines.
 */
public class CartInfoDao {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("BookingType")
    private String BookingType;
    @Expose
    @SerializedName("Address1")
    private String Address1;
    @Expose
    @SerializedName("Address2")
    private String Address2;
    @Expose
    @SerializedName("City")
    private String City;
    @Expose
    @SerializedName("Pincode")
    private String Pincode;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    /**
     * Only the promo-adjusted totals and the tax are read by this class; it has no plain Subtotal
     * or Grandtotal.
     */
    @Expose
    @SerializedName("Offersubtotal")
    private String Offersubtotal;
    @Expose
    @SerializedName("Offergrandtotal")
    private String Offergrandtotal;
    @Expose
    @SerializedName("TotalTaxAmount")
    private String TotalTaxAmount;
    @Expose
    @SerializedName("shippinginfo")
    private ShippingInfoDao shippinginfo;
    /**
     * This is null when the reply has no summarylist key, so check it before building a list from
     * it.
     */
    @Expose
    @SerializedName("summarylist")
    private List<BookingSummaryListDao> bookingSummaryListDaoList;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public void setCity(String city) {
        City = city;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getOffersubtotal() {
        return Offersubtotal;
    }

    public String getOffergrandtotal() {
        return Offergrandtotal;
    }

    public String getTotalTaxAmount() {
        return TotalTaxAmount;
    }

    public ShippingInfoDao getShippinginfo() {
        return shippinginfo;
    }

    public List<BookingSummaryListDao> getBookingSummaryListDaoList() {
        return bookingSummaryListDaoList;
    }
}
