package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.model.UnitListDao;

/**
 * Spinner adapter with one row per unit, showing its name. Unlike AdapterForUnitQtyList it adds no
 * placeholder (the caller puts its own first), so spinner position N is index N of the list given.
 */
public class AdapterForSpinnerUnitQty extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    private List<UnitListDao> unitListDaoList;

    public AdapterForSpinnerUnitQty(Context context, List<UnitListDao> unitListDaoList) {
        this.context = context;
        inflter = (LayoutInflater.from(context));
        this.unitListDaoList = unitListDaoList;
    }

    @Override
    public int getCount() {
        return unitListDaoList == null ? 0 : unitListDaoList.size();
    }

    @Override
    public Object getItem(int i) {
        return unitListDaoList.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = inflter.inflate(R.layout.custom_spinner_items, viewGroup, false);
        }
        TextView names = view.findViewById(R.id.spinnerText);
        names.setText(unitListDaoList.get(i).getUnitName());
        return view;
    }
}
