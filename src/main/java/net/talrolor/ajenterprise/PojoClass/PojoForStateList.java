/*
 * Holds one state record that Gson fills by reflection from the StateId, StateName and CountryId
 * keys; the getters only read the values back.
 */
package net.talrolor.ajenterprise.PojoClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One state of a CountryStateDao "statelist" reply; CountryId names its country.
 */
public class PojoForStateList {
    @Expose
    @SerializedName("StateId")
    private String StateId;
    @Expose
    @SerializedName("StateName")
    private String StateName;
    @Expose
    @SerializedName("CountryId")
    private String CountryId;

    /**
     * Gson creates instances through this no-arg constructor and then sets the fields by
     * reflection.
     */
    public PojoForStateList() {
    }

    /**
     * Copies the three values as given, with no checks, so a null argument is kept as null.
     */
    public PojoForStateList(String stateId, String stateName, String countryId) {
        StateId = stateId;
        StateName = stateName;
        CountryId = countryId;
    }

    public String getStateId() {
        return StateId;
    }

    public String getStateName() {
        return StateName;
    }

    public String getCountryId() {
        return CountryId;
    }
}
