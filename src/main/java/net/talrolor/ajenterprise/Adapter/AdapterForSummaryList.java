/*
 * Binds order summary rows showing product name, tax, quantity and amount. The money fields get
 * the rupee sign prefix, and the quantity is shown as returned.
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
import net.talrolor.ajenterprise.model.SummaryListDao;

public class AdapterForSummaryList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    List<SummaryListDao> data = new ArrayList<>();

    Typeface typefaceRegular;
    /**
     * userId is read from preferences in the constructor. productId is never assigned by the code
     * here.
     */
    String userId, productId;

    /**
     * The list is kept by reference, not copied, so the caller's later edits appear after a notify
     * call.
     */
    public AdapterForSummaryList(Context context, List<SummaryListDao> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;

        // 1. get data by key.
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = inflater.inflate(R.layout.summary_list_item, parent, false);

        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;

        myHolder.textview_productName.setText(data.get(position).getName());
        myHolder.textview_tax.setText("\u20B9 " + data.get(position).getTax());
        // Unlike tax and amount, the quantity gets no prefix.
        myHolder.textview_qty.setText(data.get(position).getQty());
        myHolder.textview_amount.setText("\u20B9 " + data.get(position).getAmount());

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * All four TextViews are looked up once when the holder is made and refilled on every bind.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView textview_productName, textview_tax, textview_qty, textview_amount;

        public MyHolder(View itemView) {
            super(itemView);
            textview_productName = itemView.findViewById(R.id.textview_productName);
            textview_tax = itemView.findViewById(R.id.textview_tax);
            textview_qty = itemView.findViewById(R.id.textview_qty);
            textview_amount = itemView.findViewById(R.id.textview_amount);
        }
    }


}
