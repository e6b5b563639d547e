/*
 * Gson fills each field from the reply key in its @SerializedName, and a key missing from the
 * reply leaves that field null. The class has no setters, so only deserialization sets its values.
 */
package net.talrolor.ajenterprise.PojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One category of a "categorylist" reply. Image is an http URL.
 */
public class PojoForCategoryList {
    @Expose
    @SerializedName("CategoryId")
    private String CategoryId;
    @Expose
    @SerializedName("CategoryName")
    private String CategoryName;
    @Expose
    @SerializedName("Image")
    private String Image;

    public String getCategoryId() {
        return CategoryId;
    }

    public String getCategoryName() {
        return CategoryName;
    }

    public String getImage() {
        return Image;
    }
}
