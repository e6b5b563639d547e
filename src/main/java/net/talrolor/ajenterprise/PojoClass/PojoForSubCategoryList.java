/*
 * A read-only record that Gson fills by reflection from the Id, Name and Image keys; with no
 * setters, its values only come from parsed JSON.
 */
package net.talrolor.ajenterprise.PojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One sub-category of a "subcategorylist" reply. Image is an http URL.
 */
public class PojoForSubCategoryList {
    @Expose
    @SerializedName("Id")
    private String Id;
    @Expose
    @SerializedName("Name")
    private String Name;
    @Expose
    @SerializedName("Image")
    private String Image;

    public String getId() {
        return Id;
    }

    public String getName() {
        return Name;
    }

    public String getImage() {
        return Image;
    }
}
