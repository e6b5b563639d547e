/*
 * Shows product names from a search result list and narrows them in place. filter clears the list
 * passed to the constructor and refills it from a copy taken at construction, then asks the
 * RecyclerView to rebind.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.model.ProductSearchDao;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private List<ProductSearchDao> items;
    /**
     * Copy of the items at construction; it is the only source filter reads, so it never loses
     * entries when items is cleared.
     */
    List<ProductSearchDao> fullArrayList = new ArrayList<>();

    private TextView text;
    private Context context;

    public SearchAdapter(Context ctx, List<ProductSearchDao> items) {
        inflater = LayoutInflater.from(ctx);
        this.context = ctx;
        fullArrayList.addAll(items);
        // The caller's list itself is kept, so filter's clear and refill change the caller's list
        // as well.
        this.items = items;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.search_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the product name is shown; the row has no click handling here.
        ProductSearchDao product = items.get(position);
        holder.textViewItem.setText(product.getProductName());
    }

    /**
     * Filters the elements of fullArrayList into the "items" list.
     * notifyDataSetChanged updates the view.
     * @param charText the search text
     */
    public void filter(String charText) {

        // Lowercases the search text for better search functionality.
        charText = charText.toLowerCase(Locale.getDefault());

        // Clear the items list.
        items.clear();

        // If the search text is empty add the products to the "items" list.
        if(charText.length() == 0) {
            // An empty query puts back every product from the snapshot, in its original order.
            items.addAll(fullArrayList);
        } else {
            for(ProductSearchDao product: fullArrayList) {
                // A case-insensitive substring match: for example, "oil" matches "Mustard Oil"
                // because both sides are lowercased in the default locale.
                if(product.getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    items.add(product);
                }
            }
        }

        // Updates the view.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Counts the current, possibly filtered, items list, not the full snapshot.
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textViewItem;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textViewItem = itemView.findViewById(R.id.item);

        }
    }

}
