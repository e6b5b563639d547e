/*
 * Shows categories as plain text rows, one per entry of the list given at construction. Each row
 * is inflated from the category item layout, and binding sets its text to that entry's category
 * name.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.PojoClass.PojoForCategoryList;
import net.talrolor.ajenterprise.R;

public class AdapterForCategoryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Points at the caller's list as given, so changes the caller makes to it show up here once
     * the adapter is notified.
     */
    List<PojoForCategoryList> data = new ArrayList<>();
    Typeface typefaceRegular;

    public AdapterForCategoryList(Context context, List<PojoForCategoryList> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.category_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // Every holder comes from onCreateViewHolder above, which only ever builds MyHolder, so
        // this cast holds.
        MyHolder holder = (MyHolder) holder1;
        holder.textview_categoryName.setText(data.get(position).getCategoryName());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textview_categoryName;

        public MyHolder(View view) {
            super(view);
            // Looked up once per inflated row, so each bind only has to set text.
            textview_categoryName = (TextView) view.findViewById(R.id.textview_categoryName);
        }
    }
}
