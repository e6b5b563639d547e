package net.talrolor.ajenterprise.model;

/**
 * The CCAvenue order built from the merchant's test_aj.php reply, handed to CCAvenueActivity as the
 * intent extra "order" (hence Serializable). Not read by Gson.
 */
public class orderDetails implements java.io.Serializable {
    private String enc_val;
    private String redirect_url;
    private String cancel_url;
    private String order_id;
    private String access_code;

    public String getEnc_val() {
        return enc_val;
    }

    public void setEnc_val(String enc_val) {
        this.enc_val = enc_val;
    }

    public String getRedirect_url() {
        return redirect_url;
    }

    public void setRedirect_url(String redirect_url) {
        this.redirect_url = redirect_url;
    }

    public String getCancel_url() {
        return cancel_url;
    }

    public void setCancel_url(String cancel_url) {
        this.cancel_url = cancel_url;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getAccess_code() {
        return access_code;
    }

    public void setAccess_code(String access_code) {
        this.access_code = access_code;
    }
}
