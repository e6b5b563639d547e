/*
 * Sends an email and provider id for a password reset and reads code and message back. The two
 * request fields are set-only and the two reply fields are get-only.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Forgotpassword request and its code/message reply.
 */
public class ForgotPassDao {
    /**
     * The keys here are "Emailid" and "Providerid", cased differently from "EmailId" and
     * "ProviderId" in other models, and the server matches keys exactly.
     */
    @Expose
    @SerializedName("Emailid")
    private String Emailid;
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;

    public void setEmailid(String emailid) {
        Emailid = emailid;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
