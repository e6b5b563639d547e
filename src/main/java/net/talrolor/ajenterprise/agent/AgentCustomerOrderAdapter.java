package net.talrolor.ajenterprise.agent;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.model.AgentBookingListDao;

/**
 * One row per booking of the sales user: transaction number, customer, grand total and a spinner
 * of delivery statuses set to the booking's status. Choosing another status reports it with the
 * booking id and the status it replaces through StatusListener.deliveryStatus.
 */
public class AgentCustomerOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** The statuses an agent can set; these exact values are sent to the server. */
    private static final List<String> DELIVERY_STATUSES = Arrays.asList("Pending", "Dispatched", "Delivered");

    private LayoutInflater inflater;
    private Context context;
    List<AgentBookingListDao> data = new ArrayList<>();
    private StatusListener statusListener;

    public AgentCustomerOrderAdapter(Context context, List<AgentBookingListDao> data, StatusListener statusListener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.statusListener = statusListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.agent_customer_order_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MyHolder holder1 = (MyHolder) holder;
        final AgentBookingListDao booking = data.get(position);
        holder1.textview_transactionNo.setText(booking.getTransactionNo());
        holder1.textview_customerName.setText(booking.getCustomername());
        holder1.textview_grandTotal.setText("Rs." + booking.getGrandTotal());

        // The row shows the booking's status; a booking without a known status shows the first.
        int selected = 0;
        for (int i = 0; i < DELIVERY_STATUSES.size(); i++) {
            if (DELIVERY_STATUSES.get(i).equalsIgnoreCase(booking.getStatus())) {
                selected = i;
            }
        }
        holder1.shownStatus = DELIVERY_STATUSES.get(selected);

        ArrayAdapter<String> statusAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, DELIVERY_STATUSES);
        statusAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        holder1.spinner_status.setAdapter(statusAdapter);
        holder1.spinner_status.setSelection(selected, false);

        holder1.spinner_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                String status = (String) parent.getItemAtPosition(position1);
                // The spinner also reports the selection made while binding; only a status other
                // than the one on show is a change, so binding a row sends nothing.
                if (status == null || status.equalsIgnoreCase(holder1.shownStatus)) {
                    return;
                }
                int row = holder1.getBindingAdapterPosition();
                if (row == RecyclerView.NO_POSITION) {
                    return;
                }
                AgentBookingListDao current = data.get(row);
                String previous = current.getStatus();
                holder1.shownStatus = status;
                // Kept in the list so that a rebound row shows the status just chosen; the
                // listener puts previous back if the change is not saved.
                current.setStatus(status);
                statusListener.deliveryStatus(status, current.getBookingId(), previous);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textview_transactionNo, textview_customerName, textview_grandTotal;
        Spinner spinner_status;
        // The status the spinner showed when bound or last chosen.
        String shownStatus;

        public MyHolder(View itemView) {
            super(itemView);
            textview_transactionNo = (TextView) itemView.findViewById(R.id.textview_agentTransactionNo);
            textview_customerName = (TextView) itemView.findViewById(R.id.textview_agentCustomerName);
            textview_grandTotal = (TextView) itemView.findViewById(R.id.textview_agentGrandTotal);
            spinner_status = (Spinner) itemView.findViewById(R.id.spinner_agentDeliveryStatus);
        }
    }
}
