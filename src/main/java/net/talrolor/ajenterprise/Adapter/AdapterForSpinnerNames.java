package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import net.talrolor.ajenterprise.R;

/**
 * Spinner adapter with one row per item, showing its name. It adds no row of its own, so spinner
 * position N is index N of the list it was given; an empty list gives an empty spinner.
 */
public abstract class AdapterForSpinnerNames<T> extends BaseAdapter {
    LayoutInflater inflter;
    private List<T> items;

    protected AdapterForSpinnerNames(Context context, List<T> items) {
        inflter = (LayoutInflater.from(context));
        this.items = items;
    }

    /** The text shown for the item. */
    protected abstract String nameOf(T item);

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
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
        names.setText(nameOf(items.get(i)));
        return view;
    }
}
