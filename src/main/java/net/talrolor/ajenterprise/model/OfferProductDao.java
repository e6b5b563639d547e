/*
 * Represents one offered item as Gson-mapped fields: identifiers, a name, an original and a
 * discounted price, an image array, and a nested list of UnitListDao entries that Gson builds from
 * the unitslist array. Prices are strings, so any discount arithmetic needs parsing by the caller.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferProductDao {

    @Expose
    @SerializedName("OfferId")
    private String OfferId;
    @Expose
    @SerializedName("ProductId")
    private String ProductId;
    @Expose
    @SerializedName("OfferProductId")
    private String OfferProductId;
    @Expose
    @SerializedName("Type")
    private String Type;
    @Expose
    @SerializedName("ProductName")
    private String ProductName;
    @Expose
    @SerializedName("OriginalPrice")
    private String OriginalPrice;
    @Expose
    @SerializedName("DiscountedPrice")
    private String DiscountedPrice;
    /**
     * This field has package-private access instead of private, and its Java name differs from its
     * JSON key Images; Gson still fills it by reflection.
     */
    @Expose
    @SerializedName("Images")
    String[] productImage;
    /**
     * If the JSON holds no unitslist key, this stays null instead of becoming an empty list, so
     * callers iterating it need a null check.
     */
    @Expose
    @SerializedName("unitslist")
    private List<UnitListDao> unitslist;


    public String getOfferId() {
        return OfferId;
    }

    public void setOfferId(String offerId) {
        OfferId = offerId;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getOfferProductId() {
        return OfferProductId;
    }

    public void setOfferProductId(String offerProductId) {
        OfferProductId = offerProductId;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
    public String getOriginalPrice() {
        return OriginalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        OriginalPrice = originalPrice;
    }

    public String getDiscountedPrice() {
        return DiscountedPrice;
    }

    public void setDiscountedPrice(String discountedPrice) {
        DiscountedPrice = discountedPrice;
    }

    public List<UnitListDao> getUnitslist() {
        return unitslist;
    }

    public void setUnitslist(List<UnitListDao> unitslist) {
        this.unitslist = unitslist;
    }

    /**
     * Returns the same array instance Gson created, not a copy, so writing into it changes what
     * this object holds.
     */
    public String[] getProductImage() {
        return productImage;
    }

    public void setProductImage(String[] productImage) {
        this.productImage = productImage;
    }
}
