/*
 * Shows the item summary and totals of one booking. onCreateView reads the booking id from the
 * arguments and the provider id from preferences, finds the views, then posts both ids. The reply
 * fills the three total fields and the summary list. The request lives in subscriptions and is
 * cancelled in onDestroyView.
 */
package net.talrolor.ajenterprise.Fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForSummaryList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.OrderHistoryDetailsDao;
import net.talrolor.ajenterprise.model.SummaryListDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderHistoryDetailsFragment extends Fragment {
    RecyclerView recyclerview_summary;
    String providerId;
    RelativeLayout progressLayout;
    String bookingId;
    AdapterForSummaryList adapterForSummaryList;
    List<SummaryListDao> arrayListSummary = new ArrayList<>();
    SummaryListDao summaryListDao;
    TextView textview_grandTotal, textview_taxAmount,textview_subTotal;
    private ApiService mAPIService;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_history_details, container, false);

        //Get Bundle Values
        mAPIService = ApiUtils.getAPIService();
        // Without arguments, bookingId stays null and is still sent in the request.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Log.i("Provision Store", "bundle: " + bundle);

            bookingId = bundle.getString("bookingId");
            Log.i("Provision Store", "bookingId: " + bookingId);
        }

        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);

        recyclerview_summary = view.findViewById(R.id.recyclerview_summary);
        textview_subTotal = view.findViewById(R.id.textview_subTotal);
        textview_taxAmount = view.findViewById(R.id.textview_taxAmount);
        textview_grandTotal = view.findViewById(R.id.textview_grandTotal);
        progressLayout = view.findViewById(R.id.progressLayout);
        // Must run after the views are found, because it shows progressLayout at once and the
        // reply writes to the text views and the list.
        jsonCallForGetOrderHistoryDetails();
        return view;
    }

    /**
     * The request runs on an IO scheduler and its result is handled on the main thread, where the
     * views may be touched.
     */
    public void jsonCallForGetOrderHistoryDetails() {
        progressLayout.setVisibility(View.VISIBLE);
        OrderHistoryDetailsDao orderHistoryDetailsDao = new OrderHistoryDetailsDao();
        orderHistoryDetailsDao.setBookingId(bookingId);
        orderHistoryDetailsDao.setProviderId(providerId);
        subscriptions.add(mAPIService.getBookingSummaryByBookingId(orderHistoryDetailsDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderHistoryDetailsDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        // String.valueOf shows "null" when the error has no message; the totals
                        // keep whatever text the layout gives them.
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(OrderHistoryDetailsDao orderHistoryDetailsDao) {
                        progressLayout.setVisibility(View.GONE);
                        String subTotal = orderHistoryDetailsDao.getSubtotal();
                        String taxAmount = orderHistoryDetailsDao.getTotalTax();
                        String grandTotal = orderHistoryDetailsDao.getGrandTotal();
                        // The summary list is replaced by the one in the reply, not merged with
                        // it, and a new adapter is built over it on each reply.
                        arrayListSummary = orderHistoryDetailsDao.getSummaryListDaoList();
                        // Amounts are shown as the server's strings with a "Rs." prefix and no
                        // formatting, so a missing value shows as "Rs.null".
                        textview_subTotal.setText("Rs." + subTotal);
                        textview_taxAmount.setText("Rs." + taxAmount);
                        textview_grandTotal.setText("Rs." + grandTotal);
                        adapterForSummaryList = new AdapterForSummaryList(getActivity(), arrayListSummary);
                        recyclerview_summary.setAdapter(adapterForSummaryList);
                        recyclerview_summary.setLayoutManager(new LinearLayoutManager(getActivity()));

                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes the pending request so a late reply does not write into views that are
        // gone; the composite stays usable afterwards.
        subscriptions.clear();
        super.onDestroyView();
    }
}
