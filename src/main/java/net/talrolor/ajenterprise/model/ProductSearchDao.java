/*
 * Holds a product key and a product name mapped to JSON by Gson, and offers both an empty
 * constructor and one that sets both fields at once.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ProductSearchDao {
    @Expose
    @SerializedName("ProductId")
    private String ProductId;
    @Expose
    @SerializedName("ProductName")
    private String ProductName;

    /**
     * The no-argument constructor lets Gson create instances through a normal constructor call.
     */
    public ProductSearchDao() {
    }

    public ProductSearchDao(String productId, String productName) {
        ProductId = productId;
        ProductName = productName;
    }

    public String getProductId() {
        return ProductId;
    }

    public void setProductId(String productId) {
        ProductId = productId;
    }

    public String getProductName() {
        return ProductName;
    }

    public void setProductName(String productName) {
        ProductName = productName;
    }
}
