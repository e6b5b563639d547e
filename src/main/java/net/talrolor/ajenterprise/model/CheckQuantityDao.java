/*
 * Sends only Providerid and Userid, with no cart lines; Gson fills code and message from the
 * reply.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * CheckQuantity: code "1" when every cart line is in stock, else "0" and a message.
 */
public class CheckQuantityDao {
    @Expose
    @SerializedName("Providerid")
    private String Providerid;
    @Expose
    @SerializedName("Userid")
    private String Userid;
    @Expose
    @SerializedName("code")
    private String code;
    @Expose
    @SerializedName("message")
    private String message;

    public void setProviderid(String providerid) {
        Providerid = providerid;
    }

    public void setUserid(String userid) {
        Userid = userid;
    }

    /**
     * Write "1".equals(getCode()) rather than the reverse, because a reply without a code key
     * leaves this null.
     */
    public String getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
