/*
 * Shows past orders, one row per entry of the list given at construction. Each row holds the
 * transaction number, the item count, the grand total with an "Rs." prefix, and a delivery address
 * joined from four fields. The user id is read from preferences once, in the constructor.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.model.BookingListDao;

public class AdapterForOrderHistory extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    List<BookingListDao> data = new ArrayList<>();
    String productId, userId;

    public AdapterForOrderHistory(Context context, List<BookingListDao> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        // Read only once here, so a later login or logout is not seen until a new adapter is
        // built.
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.order_history_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder holder1 = (MyHolder) holder;
        holder1.textview_transactionId.setText(data.get(position).getTransactionNo());
        holder1.textview_totalItems.setText(data.get(position).getItemCount());
        // The total is shown as "Rs." followed by the value's string form: a total of 250 reads
        // "Rs.250", and a null total reads "Rs.null".
        holder1.textview_grandTotal.setText("Rs." + data.get(position).getGrandTotal());
        // The four parts are joined by bare commas with no spaces, for example
        // "line1,line2,city,600001". An empty part leaves two commas side by side, and a null part
        // shows as "null".
        holder1.textview_deliveryAddress.setText(data.get(position).getAddress1()
                + "," + data.get(position).getAddress2()
                + ","
                + data.get(position).getCity()
                + ","
                + data.get(position).getPincode());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textview_transactionId, textview_totalItems, textview_grandTotal, textview_deliveryAddress;
        LinearLayout layout_main;

        /**
         * All four text views and layout_main are found once per inflated row, so each bind only
         * sets text.
         */
        public MyHolder(View itemView) {
            super(itemView);
            textview_transactionId = (TextView) itemView.findViewById(R.id.textview_transactionId);
            textview_totalItems = (TextView) itemView.findViewById(R.id.textview_totalItems);
            textview_grandTotal = (TextView) itemView.findViewById(R.id.textview_grandTotal);
            textview_deliveryAddress = (TextView) itemView.findViewById(R.id.textview_deliveryAddress);
            layout_main = (LinearLayout) itemView.findViewById(R.id.layout_main);
        }
    }
}
