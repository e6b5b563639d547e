/*
 * Carries the password change out through setters and reads back only code and message. The code
 * does not compare Newpassword with Confirmnewpassword; both are sent as set, so any check that
 * they match must happen outside this class.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * ChangePassword request and its code/message reply.
 */
public class ChangePassDao {
    @Expose
    @SerializedName("Userid")
    private String Userid;
    @Expose
    @SerializedName("Newpassword")
    private String Newpassword;
    @Expose
    @SerializedName("Confirmnewpassword")
    private String Confirmnewpassword;
    @Expose
    @SerializedName("Currentpassword")
    private String Currentpassword;
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;

    public void setUserid(String userid) {
        Userid = userid;
    }

    public void setNewpassword(String newpassword) {
        Newpassword = newpassword;
    }

    public void setConfirmnewpassword(String confirmnewpassword) {
        Confirmnewpassword = confirmnewpassword;
    }

    public void setCurrentpassword(String currentpassword) {
        Currentpassword = currentpassword;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    /**
     * Because this is a String, compare it as "1".equals(getCode()), which is also null-safe when
     * the key is missing.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
