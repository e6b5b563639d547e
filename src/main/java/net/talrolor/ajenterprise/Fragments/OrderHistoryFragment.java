/*
 * Lists the current user's past bookings and opens the details of a tapped one. onCreateView reads
 * the user and provider ids from preferences, starts the history request and attaches a touch
 * listener. The reply replaces arrayListOrderList and its adapter. A tap reads that list at the
 * tapped position and hands the booking id to OrderHistoryDetailsFragment. The request is
 * cancelled in onDestroyView.
 */
package net.talrolor.ajenterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForOrderHistory;
import net.talrolor.ajenterprise.ClickListener;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.RecyclerTouchListener;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.BookingListDao;
import net.talrolor.ajenterprise.model.OrderHistoryDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class OrderHistoryFragment extends Fragment {
    RecyclerView recyclerview_orderHistory;
    String userId;
    RelativeLayout progressLayout;
    TextView textview_noProducts;
    AdapterForOrderHistory adapterForOrderHistory;
    /**
     * Both the adapter and the tap handler read this field, so a tap position indexes the list
     * from the latest reply.
     */
    List<BookingListDao> arrayListOrderList = new ArrayList<>();
    BookingListDao bookingListDao;
    private ApiService mAPIService;
    String providerId;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_order_history, container, false);
        mAPIService = ApiUtils.getAPIService();
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        recyclerview_orderHistory = view.findViewById(R.id.recyclerview_orderHistory);
        progressLayout = view.findViewById(R.id.progressLayout);
        textview_noProducts = view.findViewById(R.id.textview_noProducts);
        // Starts the fetch; its reply arrives asynchronously, after this method has attached the
        // touch listener.
        jsonCallForGetOrderHistory();
        recyclerview_orderHistory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerview_orderHistory, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // The key "bookingId" must match the one OrderHistoryDetailsFragment reads from
                // its arguments.
                bundle.putString("bookingId", arrayListOrderList.get(position).getBookingId());
                Fragment fragment = new OrderHistoryDetailsFragment();
                fragment.setArguments(bundle);
                FragmentManager fm = getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // Replaces whatever is in content_frame and records the step on the back stack, so
                // Back returns to this list.
                ft.replace(R.id.content_frame, fragment);
                ft.addToBackStack(null);
                // Commits even if the activity has already saved its state; in that case the
                // transaction may be lost when the state is restored.
                ft.commitAllowingStateLoss();
            }

            @Override
            public void onLongClick(View view, final int position) {
            }
        }));
        return view;

    }

    /**
     * Shows the progress layer and posts the user and provider ids; the request runs on an IO
     * scheduler and the reply is handled on the main thread.
     */
    public void jsonCallForGetOrderHistory() {
        progressLayout.setVisibility(View.VISIBLE);
        OrderHistoryDao orderHistoryDao = new OrderHistoryDao();
        orderHistoryDao.setUserId(userId);
        orderHistoryDao.setProviderId(providerId);
        subscriptions.add(mAPIService.getOrderGistoryDetails(orderHistoryDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<OrderHistoryDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(OrderHistoryDao orderHistoryDao) {
                        progressLayout.setVisibility(View.GONE);
                        // The check is needed because an earlier reply may have left the field
                        // null.
                        if (arrayListOrderList != null) {
                            arrayListOrderList.clear();
                        }
                        // The field now points to the reply's list, which may be null when the
                        // reply carries none.
                        arrayListOrderList = orderHistoryDao.getBookingListDaoList();
                        // Only null counts as no orders: an empty list still takes this branch and
                        // shows an empty list rather than the no-products text.
                        if (arrayListOrderList != null) {
                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_orderHistory.setVisibility(View.VISIBLE);
                            adapterForOrderHistory = new AdapterForOrderHistory(getActivity(), arrayListOrderList);
                            recyclerview_orderHistory.setAdapter(adapterForOrderHistory);
                            recyclerview_orderHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_orderHistory.setVisibility(View.GONE);
                        }

                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes the pending request so a late reply does not touch views that are gone.
        subscriptions.clear();
        super.onDestroyView();
    }
}
