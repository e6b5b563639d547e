/*
 * Wraps an order history read from JSON: a user key and a provider key, a code and a message, and
 * a BookingList array that Gson turns into BookingListDao objects. Getters and setters pass values
 * through without checks.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryDao {
    /**
     * These fields are package-private, so classes in the same package can read and write them
     * directly, bypassing the setters.
     */
    @Expose
    @SerializedName("UserId")
    String  UserId;

    @Expose
    @SerializedName("ProviderId")
    String  ProviderId;

    @Expose
    @SerializedName("Code")
    String  Code;

    @Expose
    @SerializedName("Message")
    String  Message;

    /**
     * A missing BookingList key leaves this list null, not empty.
     */
    @Expose
    @SerializedName("BookingList")
    List<BookingListDao> bookingListDaoList;

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getCode() {
        return Code;
    }

    public void setCode(String code) {
        Code = code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String message) {
        Message = message;
    }

    public List<BookingListDao> getBookingListDaoList() {
        return bookingListDaoList;
    }

    public void setBookingListDaoList(List<BookingListDao> bookingListDaoList) {
        this.bookingListDaoList = bookingListDaoList;
    }
}
