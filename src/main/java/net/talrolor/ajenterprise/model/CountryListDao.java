/*
 * One country entry: Gson fills it from the country list, or code builds it directly with the
 * two-argument constructor. Both values are Strings and are read back only through the getters.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One country of a CountryStateDao "countrylist" reply.
 */
public class CountryListDao {
    @Expose
    @SerializedName("CountryId")
    private String CountryId;
    @Expose
    @SerializedName("Countryname")
    private String Countryname;

    /**
     * Gson uses this no-arg constructor when it is present; both fields stay null until Gson fills
     * them.
     */
    public CountryListDao() {
    }

    public CountryListDao(String countryId, String countryname) {
        CountryId = countryId;
        Countryname = countryname;
    }

    public String getCountryId() {
        return CountryId;
    }

    public String getCountryname() {
        return Countryname;
    }
}
