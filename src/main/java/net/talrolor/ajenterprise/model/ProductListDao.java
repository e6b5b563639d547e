/*
 * Groups a product list with user, app, provider and subcategory keys; Gson maps the productlist
 * array into PojoForProductList objects from another package. The list getter and setter share the
 * stored reference, so the list is not copied in either direction.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talrolor.ajenterprise.PojoClass.PojoForProductList;

public class ProductListDao {
    @Expose
    @SerializedName("UserId")
    private String UserId;
    @Expose
    @SerializedName("AppId")
    private String AppId;
    /**
     * The key here is lower-case providerid, unlike the Providerid spelling in DeleteCartDao; Gson
     * matches names exactly, so each class reads only its own spelling.
     */
    @Expose
    @SerializedName("providerid")
    private String providerid;
    @Expose
    @SerializedName("productlist")
    private List<PojoForProductList> pojoForProductLists;

    @Expose
    @SerializedName("SubCategoryId")
    private String SubCategoryId;


    public List<PojoForProductList> getPojoForProductLists() {
        return pojoForProductLists;
    }

    public void setPojoForProductLists(List<PojoForProductList> pojoForProductLists) {
        this.pojoForProductLists = pojoForProductLists;
    }

    public String getSubCategoryId() {
        return SubCategoryId;
    }

    public void setSubCategoryId(String subCategoryId) {
        SubCategoryId = subCategoryId;
    }
    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }
    public String getAppId() {
        return AppId;
    }

    public void setAppId(String appId) {
        AppId = appId;
    }
    public String getProviderid() {
        return providerid;
    }

    public void setProviderid(String providerid) {
        this.providerid = providerid;
    }
}
