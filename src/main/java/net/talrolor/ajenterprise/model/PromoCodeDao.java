/*
 * Describes one promo code with four Gson-mapped strings whose Java names differ from their JSON
 * keys, such as promocodeName for Promocode and description for DiscountDesc.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PromoCodeDao {

    @Expose
    @SerializedName("PromocodeId")
    String promocodeId;


    @Expose
    @SerializedName("Promocode")
    String promocodeName;


    @Expose
    @SerializedName("Discount")
    String discount;


    @Expose
    @SerializedName("DiscountDesc")
    String description;

    /**
     * This is the only constructor, so Java callers must supply all four values. Because there is
     * no no-argument constructor, Gson creates instances without running it and then sets the
     * fields from JSON.
     */
    public PromoCodeDao(String promocodeId, String promocodeName, String discount, String description) {
        this.promocodeId = promocodeId;
        this.promocodeName = promocodeName;
        this.discount = discount;
        this.description = description;
    }

    public String getPromocodeId() {
        return promocodeId;
    }

    public void setPromocodeId(String promocodeId) {
        this.promocodeId = promocodeId;
    }

    public String getPromocodeName() {
        return promocodeName;
    }

    public void setPromocodeName(String promocodeName) {
        this.promocodeName = promocodeName;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
