/*
 * Carries one customer registration both ways. A caller sets the name, password, contact, address,
 * state, country, provider, referral and sales fields, Gson writes them under the @SerializedName
 * keys, and the reply yields code, message and the new Userid and Username. Every field is a
 * String, ids included. Request fields have setters only and reply fields have getters only, so
 * one instance is filled for sending and a separate one comes back from Gson.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * RegisterCustomerBySales: a new customer (Address3 carries the city). The reply gives the new
 * Userid and Username.
 */
public class RegisterDao {
    /**
     * Casing differs from other models: "Customername" and "Providerid" here, against "ProviderId"
     * elsewhere; the keys must match the server exactly.
     */
    @Expose
    @SerializedName("Customername")
    private String Customername;
    /**
     * The password is written into the request body as given; this class does not transform it.
     */
    @Expose
    @SerializedName("Password")
    private String Password;
    @Expose
    @SerializedName("ContactNo")
    private String ContactNo;
    @Expose
    @SerializedName("EmailId")
    private String EmailId;
    @Expose
    @SerializedName("Address1")
    private String Address1;
    @Expose
    @SerializedName("Address2")
    private String Address2;
    /**
     * Address3 has no separate City field next to it, so whatever a caller puts here is the only
     * city value sent.
     */
    @Expose
    @SerializedName("Address3")
    private String Address3;
    /**
     * StateId and CountryId are the ids from the country and state lists, sent as text.
     */
    @Expose
    @SerializedName("StateId")
    private String StateId;
    @Expose
    @SerializedName("Pincode")
    private String Pincode;
    @Expose
    @SerializedName("CountryId")
    private String CountryId;
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    /**
     * The referral and sales fields are optional as far as this class goes; if left unset they are
     * null, and Gson omits them unless serializeNulls is turned on.
     */
    @Expose
    @SerializedName("ReferredMobile")
    private String ReferredMobile;
    @Expose
    @SerializedName("ReferredName")
    private String ReferredName;
    @Expose
    @SerializedName("SalesUserId")
    private String SalesUserId;
    @Expose
    @SerializedName("SalesCode")
    private String SalesCode;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    /**
     * The reply key is "Userid", with a lower-case i, while other models use "UserId"; a wrong
     * case would leave this field null.
     */
    @Expose
    @SerializedName("Userid")
    private String Userid;
    @Expose
    @SerializedName("Username")
    private String Username;

    public void setCustomername(String customername) {
        Customername = customername;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public void setContactNo(String contactNo) {
        ContactNo = contactNo;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public void setAddress1(String address1) {
        Address1 = address1;
    }

    public void setAddress2(String address2) {
        Address2 = address2;
    }

    public void setAddress3(String address3) {
        Address3 = address3;
    }

    public void setStateId(String stateId) {
        StateId = stateId;
    }

    public void setPincode(String pincode) {
        Pincode = pincode;
    }

    public void setCountryId(String countryId) {
        CountryId = countryId;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    public void setReferredMobile(String referredMobile) {
        ReferredMobile = referredMobile;
    }

    public void setReferredName(String referredName) {
        ReferredName = referredName;
    }

    public void setSalesUserId(String salesUserId) {
        SalesUserId = salesUserId;
    }

    public void setSalesCode(String salesCode) {
        SalesCode = salesCode;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getUserid() {
        return Userid;
    }

    public String getUsername() {
        return Username;
    }
}
