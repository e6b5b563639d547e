/*
 * The setter fills ProviderId for the request, and Gson fills the category list from the
 * categorylist key of the reply.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talrolor.ajenterprise.PojoClass.PojoForCategoryList;

/**
 * Getcategory: the provider's categories.
 */
public class CategoriesDao {
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;
    @Expose
    @SerializedName("categorylist")
    private List<PojoForCategoryList> pojoForCategoryLists;

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    /**
     * This is null, not empty, when the reply has no categorylist key.
     */
    public List<PojoForCategoryList> getPojoForCategoryLists() {
        return pojoForCategoryLists;
    }
}
