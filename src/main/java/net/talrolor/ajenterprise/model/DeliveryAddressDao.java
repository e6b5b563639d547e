/*
 * Carries thirteen string fields bound to JSON keys by Gson annotations: user and provider keys,
 * contact fields, three address lines and location fields. Each getter and setter stores and
 * returns the value untouched. Nothing here checks format, so an empty, null or malformed value
 * for any field, such as the date of birth or pincode, flows through as given and must be
 * validated by whoever builds or reads the object.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliveryAddressDao {

    /**
     * The JSON keys gstnumber and dob are lower case while the rest are capitalised; Gson matches
     * key names exactly, so each annotation must match the incoming spelling.
     */
    @Expose
    @SerializedName("gstnumber")
    private String gstnumber;
    @Expose
    @SerializedName("dob")
    private String dob;
    /**
     * The key spelled Providerid differs in case from the ProviderId key used by other model
     * classes, so swapping the two changes which JSON key is read.
     */
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("Customername")
    private String Customername;
    @Expose
    @SerializedName("EmailId")
    private String EmailId;
    @Expose
    @SerializedName("ContactNo")
    private String ContactNo;
    /**
     * Address1 to Address3 are independent fields; nothing requires earlier lines to be filled
     * before later ones.
     */
    @Expose
    @SerializedName("Address1")
    private String Address1;
    @Expose
    @SerializedName("Address2")
    private String Address2;
    @Expose
    @SerializedName("Address3")
    private String Address3;
    @Expose
    @SerializedName("Statename")
    private String Statename;
    @Expose
    @SerializedName("CountryName")
    private String CountryName;
    /**
     * Pincode is held as text, which keeps any leading zeros that a numeric type would drop.
     */
    @Expose
    @SerializedName("Pincode")
    private String Pincode;
    public String getGstnumber() {
        return gstnumber;
    }

    public void setGstnumber(String gstnumber) {
        this.gstnumber = gstnumber;
    }
    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
    public String getProviderid() {
        return Providerid;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    public String getCustomername() {
        return Customername;
    }

    public void setCustomername(String customername) {
        Customername = customername;
    }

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

    public String getAddress1() {
        return Address1;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public String getAddress2() {
        return Address2;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public String getAddress3() {
        return Address3;
    }

    public void setAddress3(String address3) {
        Address3 = address3;
    }

    public String getStatename() {
        return Statename;
    }

    public void setStatename(String statename) {
        Statename = statename;
    }

    public String getCountryName() {
        return CountryName;
    }

    public void setCountryName(String countryName) {
        CountryName = countryName;
    }

    public String getPincode() {
        return Pincode;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }
}
