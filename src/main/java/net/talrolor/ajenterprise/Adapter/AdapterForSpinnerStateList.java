package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.talrolor.ajenterprise.PojoClass.PojoForStateList;
import net.talrolor.ajenterprise.R;

/**
 * Spinner adapter with one row per state, showing its name. It adds no row of its own, so spinner
 * position N is index N of the list it was given; an empty list gives an empty spinner.
 */
public class AdapterForSpinnerStateList extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    private ArrayList<PojoForStateList> stateLists;

    public AdapterForSpinnerStateList(Context context, ArrayList<PojoForStateList> stateLists) {
        this.context = context;
        inflter = (LayoutInflater.from(context));
        this.stateLists = stateLists;
    }

    @Override
    public int getCount() {
        return stateLists == null ? 0 : stateLists.size();
    }

    @Override
    public Object getItem(int i) {
        return stateLists.get(i);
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
        names.setText(stateLists.get(i).getStateName());
        return view;
    }
}
