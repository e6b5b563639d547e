package net.talrolor.ajenterprise.PojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One cart line of a CartListDao "cartlist" reply.
 */
public class PojoForCartList {
    @Expose
    @SerializedName("Images")
    private String[] productImage;
    @Expose
    @SerializedName("ProductId")
    private String ProductId;
    @Expose
    @SerializedName("ProductName")
    private String ProductName;
    @Expose
    @SerializedName("UnitId")
    private String UnitId;
    @Expose
    @SerializedName("UnitName")
    private String UnitName;
    /**
     * Whole-number text, e.g. "2": the quantity stepper parses it with Integer.parseInt.
     */
    @Expose
    @SerializedName("ProductQty")
    private String ProductQty;
    /**
     * The line total (quantity times unit price) as numeric text.
     */
    @Expose
    @SerializedName("TotalPrice")
    private String TotalPrice;

    public String[] getProductImage() {
        return productImage;
    }

    public String getProductId() {
        return ProductId;
    }

    public String getProductName() {
        return ProductName;
    }

    public String getUnitId() {
        return UnitId;
    }

    public String getUnitName() {
        return UnitName;
    }

    public String getProductQty() {
        return ProductQty;
    }

    public String getTotalPrice() {
        return TotalPrice;
    }
}
