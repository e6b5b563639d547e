/*
 * Supplies a unit spinner's rows: a "SELECT QUANTITY" placeholder at index 0 whose unit id and
 * unit p id are both "0", then copies of the given units in their order. AdapterForProductList
 * reads a selected unit p id of "0" as no choice, and its saved spinner indexes count this leading
 * row.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.model.UnitListDao;

public class AdapterForUnitQtyList extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    private List<UnitListDao> unitListDaoList;

    public AdapterForUnitQtyList(Context context, List<UnitListDao> unitListDaoFullList) {
        this.context = context;
        inflter = (LayoutInflater.from(context));

        unitListDaoList = new ArrayList<>();
        // The third argument is the unit p id, as in the copies below; "0" is the value the
        // product list treats as unset.
        unitListDaoList.add(new UnitListDao("0", "SELECT QUANTITY", "0"));
        // A null unit list gives a spinner with only the placeholder, so Add can never pass its
        // unit check in that row.
        if (unitListDaoFullList != null) {
            for (int i = 0; i < unitListDaoFullList.size(); i++) {
                // New UnitListDao objects are built from each unit's id, name and unit p id, so
                // this adapter never holds the caller's objects.
                unitListDaoList.add(new UnitListDao(unitListDaoFullList.get(i).getUnitId(), unitListDaoFullList.get(i).getUnitName(), unitListDaoFullList.get(i).getUnitpId()));
            }
        }
    }

    @Override
    public int getCount() {
        return unitListDaoList.size();
    }

    @Override
    public Object getItem(int i) {
        return unitListDaoList.get(i);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so the id passed to selection listeners never tells rows apart;
        // the position does.
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A new view is inflated on every call and the passed-in view is not reused. BaseAdapter's
        // default getDropDownView also comes here.
        view = inflter.inflate(R.layout.custom_spinner_items, null);
        TextView names = view.findViewById(R.id.spinnerText);
        names.setText(unitListDaoList.get(i).getUnitName());
        return view;
    }
}
