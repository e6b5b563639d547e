/*
 * Pairs a provider key with the promocode array from JSON, which Gson turns into a list of
 * PromoCodeDao objects. The list is null when that key is missing, and it is returned by
 * reference, not copied.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PromoCodeListDao {

    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;

    @Expose
    @SerializedName("promocode")
    private List<PromoCodeDao> promoCodeDaoList;

    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public List<PromoCodeDao> getPromoCodeDaoList() {
        return promoCodeDaoList;
    }

    public void setPromoCodeDaoList(List<PromoCodeDao> promoCodeDaoList) {
        this.promoCodeDaoList = promoCodeDaoList;
    }
}
