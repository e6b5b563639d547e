/*
 * Maps nine JSON keys to string fields through Gson annotations, with getters and setters that
 * simply store and return them. The same object can hold login values such as user name, email and
 * password alongside a code, message and count. Which fields are set depends on the caller. Unset
 * fields stay null, and Gson's default settings leave them out when writing JSON.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginDao {

    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("AppId")
    private String AppId;
    /**
     * count is text; callers must parse it themselves, and a null or non-numeric value is not
     * handled here.
     */
    @Expose
    @SerializedName("count")
    private String count;
    @Expose
    @SerializedName("UserName")
    private String UserName;
    @Expose
    @SerializedName("EmailId")
    private String EmailId;
    /**
     * The password is held as a plain String in memory and is serialized with the other exposed
     * fields whenever this object is written to JSON.
     */
    @Expose
    @SerializedName("Password")
    private String Password;
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("UserId")
    private String UserId;
    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getEmailId() {
        return EmailId;
    }

    public void setEmailId(String emailId) {
        EmailId = emailId;
    }

    public String getPassword() {
        return Password;
    }

    public void setPassword(String password) {
        Password = password;
    }

    public String getProviderid() {
        return Providerid;
    }

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }


    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

}
