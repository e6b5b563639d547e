package net.talrolor.ajenterprise.Adapter;

import android.content.Context;

import java.util.List;

import net.talrolor.ajenterprise.model.UnitListDao;

/**
 * Spinner adapter with one row per unit, showing its name. Unlike AdapterForUnitQtyList it adds no
 * placeholder (the caller puts its own first), so spinner position N is index N of the list given.
 */
public class AdapterForSpinnerUnitQty extends AdapterForSpinnerNames<UnitListDao> {

    public AdapterForSpinnerUnitQty(Context context, List<UnitListDao> unitListDaoList) {
        super(context, unitListDaoList);
    }

    @Override
    protected String nameOf(UnitListDao unit) {
        return unit.getUnitName();
    }
}
