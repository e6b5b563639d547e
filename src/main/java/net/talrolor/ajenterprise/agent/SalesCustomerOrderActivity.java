/*
 * Shows one sales user's customer orders and lets the user change a booking's delivery status from
 * the list. On creation it reads the sales user id and provider id from stored preferences and
 * requests the booking summary for that pair. It then shows either the list or a "no order" text.
 * Rows report status changes back through StatusListener; the activity posts each change, and on
 * failure it restores the old status in the shared list and redraws. The options menu opens the
 * customer-add screen, or a logout dialog that clears the stored sales user id and finishes.
 */
package net.talrolor.ajenterprise.agent;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.AgentBookingListDao;
import net.talrolor.ajenterprise.model.AgentBookingSummaryDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Implements StatusListener so the adapter can hand row status changes back here; it receives this
 * activity as the listener in setAdapter.
 */
public class SalesCustomerOrderActivity extends AppCompatActivity implements StatusListener {
    /**
     * Read once in onCreate. Both are sent with the listing request and again with every status
     * update.
     */
    private String salesUserId,providerId;
    private Context context;
    private RecyclerView recyclerViewCustomerOrder;
    private AgentCustomerOrderAdapter agentCustomerOrderAdapter;
    RelativeLayout progressLayout;
    /**
     * Starts empty, then is replaced by the server's list in onNext. The adapter is given this
     * same list object, so the status restored in postDeliveryStatus's error path shows up after
     * notifyDataSetChanged.
     */
    private List<AgentBookingListDao> agentBookingListDaoList;
    private ApiService mAPIService;
    private TextView textViewNoOrder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sales_customer_order);
        context=this;
        // Must be read before initView, because initView starts the request that sends these ids.
        salesUserId= PreferenceHandler.getPreferenceFromString(context,Myconstants.salesUserId);
        providerId=PreferenceHandler.getPreferenceFromString(context,Myconstants.providerId);

        initView();
    }

    private void initView() {
        progressLayout = findViewById(R.id.progressLayout);
        textViewNoOrder=findViewById(R.id.txt_no_order);
        recyclerViewCustomerOrder = findViewById(R.id.recycle_agentCustomerOrder);
        // A RecyclerView with no layout manager lays out no rows, so this is set before any
        // adapter is attached.
        recyclerViewCustomerOrder.setLayoutManager(new LinearLayoutManager(context));
        mAPIService=ApiUtils.getAPIService();
        // Keeps the field non-null until the first reply replaces it.
        agentBookingListDaoList = new ArrayList<>();
        getBookingListByAgent();
    }

    private void getBookingListByAgent() {
        // onNext or onError hides this spinner.
        progressLayout.setVisibility(View.VISIBLE);
        AgentBookingSummaryDao bookingListSummaryDao=new AgentBookingSummaryDao();
        bookingListSummaryDao.setUserId(salesUserId);
        bookingListSummaryDao.setProviderid(providerId);
        // The call runs on the io scheduler and its callbacks run on the main thread, so they can
        // change views directly. The spinner stays up until one of them runs.
        mAPIService.getBookingSummarybysales(bookingListSummaryDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AgentBookingSummaryDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressLayout.setVisibility(View.GONE);
                Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(AgentBookingSummaryDao agentBookingSummaryDao) {
                progressLayout.setVisibility(View.GONE);
                agentBookingListDaoList=agentBookingSummaryDao.getAgentBookingListDao();
                // A null list and an empty list both lead to the no-order text with the
                // RecyclerView hidden.
                if (agentBookingListDaoList!=null&&agentBookingListDaoList.size()>0){
                    textViewNoOrder.setVisibility(View.GONE);
                    recyclerViewCustomerOrder.setVisibility(View.VISIBLE);
                    setAdapter();
                }else
                {
                    textViewNoOrder.setVisibility(View.VISIBLE);
                    recyclerViewCustomerOrder.setVisibility(View.GONE);
                }
            }
        });

    }

    private void setAdapter() {
        // Each successful load builds a new adapter around the new list, with this activity as the
        // status listener.
        agentCustomerOrderAdapter=new AgentCustomerOrderAdapter(context,agentBookingListDaoList,this);
        recyclerViewCustomerOrder.setAdapter(agentCustomerOrderAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sales_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int itemId = item.getItemId();
        // Both branches still fall through to the superclass call, whose result is returned.
        if (itemId == R.id.sales_add) {
            Intent intent=new Intent(context,CustomedAddedActivity.class);
            startActivity(intent);
        } else if (itemId == R.id.log_out) {
            showLogoutDialog();
        }
        return super.onOptionsItemSelected(item);
    }

    private void showLogoutDialog() {

        // Uses this activity, not the application context, because a dialog needs an activity
        // window to show in.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        // set title
        alertDialogBuilder.setTitle("Logout");
        // set dialog message
        alertDialogBuilder
                .setMessage("Are You Sure Want to Exit?")
               .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                       // clear the stored sales user and close
                        PreferenceHandler.clearPreferenceData(getApplicationContext(), Myconstants.salesUserId);
                        finish();
                    }
               })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // if this button is clicked, just close
                        // the dialog box and do nothing
                        dialog.dismiss();
                    }
                });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }



    /**
     * Called by the adapter with the chosen status, the booking it belongs to and the status it
     * replaces.
     */
    @Override
    public void deliveryStatus(String value,String bookingId,String previous) {
      postDeliveryStatus(value,bookingId,previous);
    }

    /**
     * Sends the same user and provider ids used for the listing, plus the booking id and new
     * status. The reply is ignored and the list is not reloaded here; on a failure the booking
     * gets its previous status back.
     */
    private void postDeliveryStatus(String value, String bookingId, String previous) {
        AgentBookingListDao agentBookingListDao=new AgentBookingListDao();
        agentBookingListDao.setUserId(salesUserId);
        agentBookingListDao.setProviderid(providerId);
        agentBookingListDao.setBookingId(bookingId);
        agentBookingListDao.setStatus(value);
        // Same threading as the listing call: network on io, callbacks on the main thread.
        mAPIService.updateDeliveyStatus(agentBookingListDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<AgentBookingListDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                // The row already shows the new status: put back the one still saved.
                for (AgentBookingListDao booking : agentBookingListDaoList) {
                    // Every entry with a matching booking id gets the previous status back, not
                    // only the first one.
                    if (booking.getBookingId().equals(bookingId)) {
                        booking.setStatus(previous);
                    }
                }
                // Redraws all rows, so the reverted status replaces the one the user picked.
                agentCustomerOrderAdapter.notifyDataSetChanged();
            }

            // The reply body is not used; success leaves the row as the user set it.
            @Override
            public void onNext(AgentBookingListDao agentBookingListDao) {

            }
        });
    }
}
