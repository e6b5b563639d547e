/*
 * Holds one product's details as Gson-mapped fields: identifiers, name, description, price, a
 * promo flag, an image array and a nested UnitListDao list. All scalar values are strings. The
 * getters hand back the same array and list objects stored in the fields, so a change made through
 * them is seen by every holder of this object.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductDetailsDao {
    @Expose
    @SerializedName("ProductId")
    private String ProductId;
    @Expose
    @SerializedName("ProductName")
    private String ProductName;
    @Expose
    @SerializedName("ProductDesc")
    private String ProductDesc;
    @Expose
    @SerializedName("Price")
    private String Price;
    /**
     * IsPromocode is a String, not a boolean, so a caller must compare its text; no conversion
     * happens here.
     */
    @Expose
    @SerializedName("IsPromocode")
    private String IsPromocode;
    /**
     * Images is null, not an empty array, when the key is absent from the JSON.
     */
    @Expose
    @SerializedName("Images")
    private String[] Images;
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("unitslist")
    private List<UnitListDao> unitslist;

    public List<UnitListDao> getUnitslist() {
        return unitslist;
    }

    public void setUnitslist(List<UnitListDao> unitslist) {
        this.unitslist = unitslist;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductName() {return ProductName;}

    public void setProductName(String productName) {
        ProductName = productName;
    }

    public String getProductDesc() {
        return ProductDesc;
    }

    public void setProductDesc(String productDesc) {
        ProductDesc = productDesc;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getIsPromocode() {
        return IsPromocode;
    }

    public void setIsPromocode(String isPromocode) {
        IsPromocode = isPromocode;
    }

    public String[] getImages() {
        return Images;
    }

    public void setImages(String[] images) {
        Images = images;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

}
