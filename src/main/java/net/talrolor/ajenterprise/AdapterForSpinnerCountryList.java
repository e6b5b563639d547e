package net.talrolor.ajenterprise;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.talrolor.ajenterprise.model.CountryListDao;

/**
 * Spinner adapter with one row per country, showing its name. It adds no row of its own, so
 * spinner position N is index N of the list it was given.
 */
public class AdapterForSpinnerCountryList extends BaseAdapter {
    Context context;
    LayoutInflater inflter;
    private ArrayList<CountryListDao> countryListDaos;

    public AdapterForSpinnerCountryList(Context context, ArrayList<CountryListDao> countryListDaos) {
        this.context = context;
        inflter = (LayoutInflater.from(context));
        this.countryListDaos = countryListDaos;
    }

    @Override
    public int getCount() {
        return countryListDaos == null ? 0 : countryListDaos.size();
    }

    @Override
    public Object getItem(int i) {
        return countryListDaos.get(i);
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
        names.setText(countryListDaos.get(i).getCountryname());
        return view;
    }
}
