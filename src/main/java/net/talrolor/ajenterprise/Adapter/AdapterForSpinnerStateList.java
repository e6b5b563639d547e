/*
 * Hands the state list to AdapterForSpinnerNames, which keeps the list itself and adds no row, so
 * spinner position N selects stateLists index N.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;

import java.util.ArrayList;

import net.talrolor.ajenterprise.PojoClass.PojoForStateList;

/**
 * Spinner adapter with one row per state, showing its name.
 */
public class AdapterForSpinnerStateList extends AdapterForSpinnerNames<PojoForStateList> {

    public AdapterForSpinnerStateList(Context context, ArrayList<PojoForStateList> stateLists) {
        super(context, stateLists);
    }

    @Override
    protected String nameOf(PojoForStateList state) {
        // Each row shows only the name; the state object itself comes back through getItem.
        return state.getStateName();
    }
}
