/*
 * Displays one read-only row per booking summary item with the product name, tax, quantity and
 * total price, putting the rupee sign before the two amounts. The adapter keeps a reference to the
 * list passed in rather than a copy, and each bind reads the item at that position.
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

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.model.BookingSummaryListDao;

public class AdapterForBookingSummaryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * This empty list is replaced by the caller's list in the constructor.
     */
    List<BookingSummaryListDao> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    Typeface typefaceRegular;
    String productId, userId;

    public AdapterForBookingSummaryList(Context applicationContext, List<BookingSummaryListDao> data) {
        this.context = applicationContext;
        inflater = LayoutInflater.from(applicationContext);
        this.data = data;
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.summary_list_item, viewGroup, false);
        AdapterForBookingSummaryList.MyHolder holder = new AdapterForBookingSummaryList.MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyHolder holder = (MyHolder) viewHolder;
        holder.textview_productName.setText(data.get(i).getProductName());
        holder.textview_tax.setText("\u20B9 " + data.get(i).getTaxAmount());
        holder.textview_qty.setText(data.get(i).getQuantity());
        // Shows the line total as sent, with no rounding or formatting applied here.
        holder.textview_amount.setText("\u20B9 " + data.get(i).getTotalPrice());


    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The holder looks up the four text views once per inflated row, so binding only sets text.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView textview_productName;
        TextView textview_tax, textview_qty, textview_amount;

        public MyHolder(View itemView) {
            super(itemView);
            textview_productName = itemView.findViewById(R.id.textview_productName);
            textview_tax = itemView.findViewById(R.id.textview_tax);
            textview_qty = itemView.findViewById(R.id.textview_qty);
            textview_amount = itemView.findViewById(R.id.textview_amount);
        }
    }

}
