/*
 * Reads the country-and-state reply into two separate lists. No field here links a state to its
 * country.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import net.talrolor.ajenterprise.PojoClass.PojoForStateList;

/**
 * GetCountryStates: every country and every state.
 */
public class CountryStateDao {
    /**
     * Either list is null when the reply lacks its key, so callers must check before iterating.
     */
    @Expose
    @SerializedName("countrylist")
    private List<CountryListDao> countryListDaos;
    @Expose
    @SerializedName("statelist")
    private List<PojoForStateList> pojoForStateLists;

    public List<CountryListDao> getCountryListDaos() {
        return countryListDaos;
    }

    public List<PojoForStateList> getPojoForStateLists() {
        return pojoForStateLists;
    }
}
