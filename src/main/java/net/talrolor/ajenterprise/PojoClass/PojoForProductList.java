package net.talrolor.ajenterprise.PojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talrolor.ajenterprise.model.UnitListDao;

/**
 * One product of a ProductListDao "productlist" reply.
 */
public class PojoForProductList {
    @Expose
    @SerializedName("ProductId")
    private String ProductId;
    @Expose
    @SerializedName("ProductName")
    private String ProductName;
    /**
     * Numeric text, e.g. "120.00"; the list screens parse it as a double.
     */
    @Expose
    @SerializedName("ProductPrice")
    private String ProductPrice;
    /**
     * Filled from "IsPromocode" (the key ProductDetailsDao uses); "Y" when the product is on offer.
     */
    @Expose
    @SerializedName("IsPromocode")
    private String IsPromoCode;
    @Expose
    @SerializedName("Images")
    private String[] productImage;
    @Expose
    @SerializedName("unitslist")
    private List<UnitListDao> unitslist;

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getProductPrice() {
        return ProductPrice;
    }

    public String getIsPromoCode() {
        return IsPromoCode;
    }

    public String[] getProductImage() {
        return productImage;
    }

    public List<UnitListDao> getUnitslist() {
        return unitslist;
    }
}
