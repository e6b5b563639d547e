/*
 * A read-only booking record. Gson sets every field by reflection from its SerializedName key, and
 * the getters return the values unchanged, so a key missing from the reply makes its getter return
 * null.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One booking of an OrderHistoryDao "BookingList" reply.
 */
public class BookingListDao {
    @Expose
    @SerializedName("BookingId")
    private String BookingId;
    @Expose
    @SerializedName("TransactionNo")
    private String TransactionNo;
    /**
     * Text, because it goes straight into TextView.setText.
     */
    @Expose
    @SerializedName("ItemCount")
    private String ItemCount;
    @Expose
    @SerializedName("GrandTotal")
    private String GrandTotal;
    /**
     * The delivery address arrives as four separate text fields (Address1, Address2, City,
     * Pincode). Showing it on one line means joining them, e.g. with commas.
     */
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

    public String getBookingId() {
        return BookingId;
    }

    public String getTransactionNo() {
        return TransactionNo;
    }

    public String getItemCount() {
        return ItemCount;
    }

    public String getGrandTotal() {
        return GrandTotal;
    }

    public String getAddress1() {
        return Address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public String getCity() {
        return City;
    }

    public String getPincode() {
        return Pincode;
    }
}
