/*
 * Sends a CategoryId and reads that category's sub-categories as a list of PojoForSubCategoryList.
 * The id is set-only and the list is get-only.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talrolor.ajenterprise.PojoClass.PojoForSubCategoryList;

/**
 * GetSubCategoriesbyCategoryId: the category's sub-categories.
 */
public class SubCategoriesDao {
    @Expose
    @SerializedName("CategoryId")
    private String CategoryId;
    /**
     * The list is null if the reply lacks "subcategorylist"; an empty JSON array gives an empty
     * list instead.
     */
    @Expose
    @SerializedName("subcategorylist")
    private List<PojoForSubCategoryList> pojoForSubCategoryLists;

    public void setCategoryId(String categoryId) {
        CategoryId = categoryId;
    }

    public List<PojoForSubCategoryList> getPojoForSubCategoryLists() {
        return pojoForSubCategoryLists;
    }
}
