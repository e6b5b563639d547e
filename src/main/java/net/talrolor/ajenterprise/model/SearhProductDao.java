package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * GetAJSearchlistproducts: id and name of every product of the provider.
 */
public class SearhProductDao {
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("UserId")
    private String UserId;
    /**
     * The getter is spelled "dearch" as its callers spell it; the key is "productsearchlist".
     */
    @Expose
    @SerializedName("productsearchlist")
    private List<ProductSearchDao> productdearchlist;

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public List<ProductSearchDao> getProductdearchlist() {
        return productdearchlist;
    }
}
