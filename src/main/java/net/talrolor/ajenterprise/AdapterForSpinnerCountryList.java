/*
 * Hands the country list to AdapterForSpinnerNames, which keeps the list itself and adds no row,
 * so spinner position N selects countryListDaos index N.
 */
package net.talrolor.ajenterprise;

import android.content.Context;

import java.util.ArrayList;

import net.talrolor.ajenterprise.Adapter.AdapterForSpinnerNames;
import net.talrolor.ajenterprise.model.CountryListDao;

/**
 * Spinner adapter with one row per country, showing its name.
 */
public class AdapterForSpinnerCountryList extends AdapterForSpinnerNames<CountryListDao> {

    public AdapterForSpinnerCountryList(Context context, ArrayList<CountryListDao> countryListDaos) {
        super(context, countryListDaos);
    }

    @Override
    protected String nameOf(CountryListDao country) {
        // The row text comes from getCountryname; the country object itself comes back through
        // getItem.
        return country.getCountryname();
    }
}
