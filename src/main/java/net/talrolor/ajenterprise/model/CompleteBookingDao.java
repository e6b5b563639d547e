/*
 * Holds one complete-booking exchange in both directions. A caller fills the customer, address,
 * delivery, provider and Gstnumber fields through the setters, Gson writes them under the
 * @SerializedName keys, and the reply comes back as a new instance read through the getters for
 * code, message, LsTransactionNo, Total, UserName and Bookingid. Every value is a String, Total
 * and the ids included, so any arithmetic or comparison needs parsing first. A key the server
 * leaves out stays null on the reply object.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * CompleteBooking: turns the user's cart into a booking. Total is the amount to pay; UserName and
 * BookingType are always in a successful reply.
 */
public class CompleteBookingDao {
    /**
     * UserId, ProviderId and the address fields are write-only here: they have setters but no
     * getters, so only the request side uses them.
     */
    @Expose
    @SerializedName("UserId")
    private String UserId;
    /**
     * BookingType has both a setter and a getter: on a reply object the getter returns what the
     * server sent under "BookingType", not what was set on the request.
     */
    @Expose
    @SerializedName("BookingType")
    private String BookingType;
    @Expose
    @SerializedName("Customername")
    private String Customername;
    @Expose
    @SerializedName("EmailId")
    private String EmailId;
    @Expose
    @SerializedName("ContactNo")
    private String ContactNo;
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
    @SerializedName("State")
    private String State;
    @Expose
    @SerializedName("Country")
    private String Country;
    @Expose
    @SerializedName("Pincode")
    private String Pincode;
    @Expose
    @SerializedName("DeliveryDate")
    private String DeliveryDate;
    @Expose
    @SerializedName("DeliveryTime")
    private String DeliveryTime;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    /**
     * Gstnumber is sent as given, with no check on its format here.
     */
    @Expose
    @SerializedName("Gstnumber")
    private String Gstnumber;
    /**
     * The fields from here down have getters only, so they are read from the reply; on a request
     * object they stay null, and Gson leaves null fields out of the JSON unless serializeNulls is
     * turned on.
     */
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("LsTransactionNo")
    private String LsTransactionNo;
    /**
     * Total is text, for example "250.00", and has to be parsed before it can serve as a payment
     * amount.
     */
    @Expose
    @SerializedName("Total")
    private String Total;
    @Expose
    @SerializedName("UserName")
    private String UserName;
    @Expose
    @SerializedName("Bookingid")
    private String Bookingid;

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getBookingType() {
        return BookingType;
    }

    public void setBookingType(String bookingType) {
        BookingType = bookingType;
    }

    public void setCustomername(String customername) {
        Customername = customername;
    }

    /**
     * On a reply object the email and contact getters return the values the server echoes under
     * the same keys; they are null if it echoes none.
     */
    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getContactNo() {
        return ContactNo;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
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

    public void setState(String state) {
        State = state;
    }

    public void setCountry(String country) {
        Country = country;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setDeliveryDate(String deliveryDate) {
        DeliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        DeliveryTime = deliveryTime;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setGstnumber(String gstnumber) {
        Gstnumber = gstnumber;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getLsTransactionNo() {
        return LsTransactionNo;
    }

    public String getTotal() {
        return Total;
    }

    public String getUserName() {
        return UserName;
    }

    public String getBookingid() {
        return Bookingid;
    }
}
