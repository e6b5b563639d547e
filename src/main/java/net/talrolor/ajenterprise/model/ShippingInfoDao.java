/*
 * Reads the address part of a cart reply: four String fields with getters only, each null when the
 * server leaves its key out.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The address echoed in a CartInfoDao reply ("shippinginfo").
 */
public class ShippingInfoDao {
    /**
     * There are no State, Country or Address3 fields here, so any such keys in "shippinginfo" are
     * dropped by Gson.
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
