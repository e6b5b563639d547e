/*
 * Pairs a provider key with a minimum booking amount, both read from JSON as strings through Gson
 * annotations. Callers must parse the amount before any comparison, and it stays null if the key
 * is missing.
 */
package net.talrolor.ajenterprise.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MinimumAmountDao {
    @Expose
    @SerializedName("ProviderId")
    private String ProviderId;

    @Expose
    @SerializedName("minbookingamt")
    private String minbookingamt;

    public String getProviderId() {
        return ProviderId;
    }

    public void setProviderId(String providerId) {
        ProviderId = providerId;
    }

    public String getMinbookingamt() {
        return minbookingamt;
    }

    public void setMinbookingamt(String minbookingamt) {
        this.minbookingamt = minbookingamt;
    }
}
