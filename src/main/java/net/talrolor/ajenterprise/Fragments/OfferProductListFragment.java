/*
 * Shows the products of one offer in a list with a search box and four bottom tabs; the products
 * are fetched by the offer id passed in the fragment arguments. initView wires the views, tabs and
 * search, then starts the request. The response fills two lists: arrayList for sorting, and
 * arrayListRegular in server order. Each tab choice builds a fresh AdapterForOfferProductList over
 * one of those lists, and search text goes to whichever adapter was set last. The pending request
 * is held in subscriptions and cancelled in onDestroyView, so no callback reaches a torn-down
 * view.
 */
package net.talrolor.ajenterprise.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForOfferProductList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.OfferProductDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own query listener for the search box, while the tab listener and the request
 * subscriber are anonymous classes that read and replace the fields below.
 */
public class OfferProductListFragment extends Fragment implements SearchView.OnQueryTextListener{
    FragmentManager manager;
    RecyclerView recyclerview_OfferProductList;
    private String offerId;
    /**
     * Working list that tabs 1 and 2 sort in place; after a response it refers to the list
     * returned by the API itself.
     */
    List<OfferProductDao> arrayList = new ArrayList<>();
    /**
     * Keeps the server's order so tab 0 can restore it after price sorting has reordered
     * arrayList.
     */
    List<OfferProductDao> arrayListRegular = new ArrayList<>();

    AdapterForOfferProductList adapterForOfferProductList;
    String providerId;
    String appId;
    private View view;
    String userId;
    /**
     * Static, so every instance of this fragment shares the views found by the most recent
     * initView call.
     */
    public static RelativeLayout progressLayout;
    public static TextView textview_noProducts;
    private ApiService mAPIService;
    SearchView searchView;
    AHBottomNavigation bottomNavigation;
    /**
     * clear() in onDestroyView unsubscribes whatever is pending and leaves the composite usable
     * for a later request if the view is recreated.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.offer_product_list, container, false);
        // Handed to every AdapterForOfferProductList built below.
        manager = getFragmentManager();
        initView();
        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops onNext or onError from touching views and getActivity after the
        // view is gone.
        subscriptions.clear();
        super.onDestroyView();
    }

    private void initView() {
        mAPIService = ApiUtils.getAPIService();
        recyclerview_OfferProductList=(RecyclerView) view.findViewById(R.id.recyclerview_OfferProductList);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
        textview_noProducts = (TextView) view.findViewById(R.id.textview_noProducts);
        searchView = (SearchView) view.findViewById(R.id.searchView);
        bottomNavigation = (AHBottomNavigation) view.findViewById(R.id.bottom_offer_navigation);

        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        appId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);

        // Create items
        AHBottomNavigationItem item1 = new AHBottomNavigationItem(R.string.tab_0, R.drawable.reset, R.color.colorPrimary);
        AHBottomNavigationItem item2 = new AHBottomNavigationItem(R.string.tab_1, R.drawable.low, R.color.colorPrimary);
        AHBottomNavigationItem item3 = new AHBottomNavigationItem(R.string.tab_2, R.drawable.high, R.color.colorPrimary);
        AHBottomNavigationItem item4 = new AHBottomNavigationItem(R.string.tab_3, R.drawable.offers, R.color.colorPrimary);

        // Add items
        bottomNavigation.addItem(item1);
        bottomNavigation.addItem(item2);
        bottomNavigation.addItem(item3);
        bottomNavigation.addItem(item4);
        bottomNavigation.setDefaultBackgroundColor(Color.parseColor("#FEFEFE"));
        bottomNavigation.setBehaviorTranslationEnabled(false);
        bottomNavigation.setAccentColor(Color.parseColor("#ffffff"));
        bottomNavigation.setInactiveColor(Color.parseColor("#000000"));
        bottomNavigation.setForceTint(true);
        bottomNavigation.setTranslucentNavigationEnabled(true);
        bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        bottomNavigation.setColored(true);
        bottomNavigation.setSelected(true);
        // Set listeners
        bottomNavigation.setOnTabSelectedListener(new AHBottomNavigation.OnTabSelectedListener() {
            @Override
            public boolean onTabSelected(int position, boolean wasSelected) {
                // Positions follow the order the four items were added: 0 restores server order, 1
                // sorts by price ascending, 2 sorts descending and 3 shows an empty list. Each
                // non-empty branch creates a new adapter, which also becomes the one that search
                // filters.
                switch (position){
                    case 0:
                        // Before a response arrives, or when the offer has no products, this list
                        // is empty and the no-products text is shown instead.
                        if (arrayListRegular.size() != 0) {

                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            adapterForOfferProductList = new AdapterForOfferProductList(getActivity(), arrayListRegular, manager);
                            recyclerview_OfferProductList.setAdapter(adapterForOfferProductList);
                            recyclerview_OfferProductList.setLayoutManager(new LinearLayoutManager(getActivity()));

                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.GONE);
                        }

                        break;

                    case 1:
                        // Sorts the shared arrayList in place by discounted price read as a
                        // double, so getDiscountedPrice must hold a number: a non-numeric string
                        // throws NumberFormatException and a null throws NullPointerException. For
                        // example, prices "50", "10", "30" come out as 10, 30, 50.
                        Collections.sort(arrayList, new Comparator<OfferProductDao>() {
                            @Override
                            public int compare(final OfferProductDao object1, final OfferProductDao object2) {
                                return Double.compare(Double.parseDouble(object1.getDiscountedPrice()), Double.parseDouble(object2.getDiscountedPrice()));
                            }
                        });

                        for (int i = 0; i < arrayList.size(); i++) {
                            Log.i("Provision Store", "sortPrice:" + arrayList.get(i).getDiscountedPrice());
                        }

                        if (arrayList.size() != 0) {

                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            adapterForOfferProductList = new AdapterForOfferProductList(getActivity(), arrayList, manager);
                            recyclerview_OfferProductList.setAdapter(adapterForOfferProductList);
                            recyclerview_OfferProductList.setLayoutManager(new LinearLayoutManager(getActivity()));

                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.GONE);
                        }

                        break;

                    case 2:
                        Collections.sort(arrayList, new Comparator<OfferProductDao>() {
                            @Override
                            public int compare(final OfferProductDao object1, final OfferProductDao object2) {
                                return Double.compare(Double.parseDouble(object1.getDiscountedPrice()), Double.parseDouble(object2.getDiscountedPrice()));
                            }
                        });

                        // Reversing the ascending sort gives descending order, so 10, 30, 50
                        // becomes 50, 30, 10; items with equal prices also swap their relative
                        // order.
                        Collections.reverse(arrayList);

                        for (int i = 0; i < arrayList.size(); i++) {
                            Log.i("Provision Store", "sortPrice:" + arrayList.get(i).getDiscountedPrice());
                        }

                        if (arrayList.size() != 0) {

                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            adapterForOfferProductList = new AdapterForOfferProductList(getActivity(), arrayList, manager);
                            recyclerview_OfferProductList.setAdapter(adapterForOfferProductList);
                            recyclerview_OfferProductList.setLayoutManager(new LinearLayoutManager(getActivity()));

                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.GONE);
                        }

                        break;

                    case 3:
                        // This local list shadows the field and is always empty, so the else
                        // branch runs: the tab always shows the no-products text and hides the
                        // list, while the adapter that search filters stays as it was.
                        ArrayList<OfferProductDao> arrayList = new ArrayList<>();
                        arrayList.clear();
                        if (arrayList.size() != 0) {

                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            adapterForOfferProductList = new AdapterForOfferProductList(getActivity(), arrayList, manager);
                            recyclerview_OfferProductList.setAdapter(adapterForOfferProductList);
                            recyclerview_OfferProductList.setLayoutManager(new LinearLayoutManager(getActivity()));

                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.GONE);
                        }
                        break;
                }

                return true;
            }
        });

        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override public void onPositionChange(int y) {
            }
        });

        // The fetch starts only when arguments exist; without them nothing loads and each tab
        // shows the no-products text.
        Bundle bundle = getArguments();
        if (bundle != null) {
            Log.i("Provision Store", "bundle: " + bundle);
            // offerId is the only value sent in the request, so a missing OFFER_ID key sends null.
            offerId = bundle.getString("OFFER_ID");
            Log.i("Provision Store", "OFFER_ID: " + offerId);
            jsonCallForOfferProductList();
        }

        searchView.setQueryHint("Search by Product");
        // A tap anywhere on the search view expands it for typing, not only a tap on its icon.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });

        // Typed text then reaches onQueryTextChange below.
        searchView.setOnQueryTextListener(this);
    }

    /**
     * Shows the progress layer and posts an OfferProductDao carrying just the offer id; the
     * request runs on an IO scheduler and the reply is handled on the main thread.
     */
    private void jsonCallForOfferProductList() {
        progressLayout.setVisibility(View.VISIBLE);
        final OfferProductDao offerProductDao = new OfferProductDao();
        offerProductDao.setOfferId(offerId);
        subscriptions.add(mAPIService.getOfferProducts(offerProductDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OfferProductDao>>() {
                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        // String.valueOf turns a null error message into the text "null" rather
                        // than failing.
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(List<OfferProductDao> offerProductDaoList) {
                        progressLayout.setVisibility(View.GONE);
                        // Clears the old lists before replacing them; arrayList here may be the
                        // list object from a previous response that tabs have sorted.
                        arrayList.clear();
                        arrayListRegular.clear();
                        // From here on, arrayList is the response list itself, so price sorting
                        // reorders it.
                        arrayList = offerProductDaoList;
                        // Separate copy so sorting does not change the original order
                        arrayListRegular = new ArrayList<>(offerProductDaoList);

                        // A fresh adapter over arrayList in server order replaces any earlier one,
                        // and search filters this adapter until a tab builds another.
                        if (arrayList.size() != 0) {
                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_OfferProductList.setVisibility(View.VISIBLE);
                            adapterForOfferProductList = new AdapterForOfferProductList(getActivity(), arrayList, manager);
                            recyclerview_OfferProductList.setAdapter(adapterForOfferProductList);
                            recyclerview_OfferProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_OfferProductList.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returning false leaves submit to the SearchView's default handling, since filtering
        // already happens as the text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // No adapter exists until a response or a tab choice builds one, so text typed earlier is
        // ignored and not reapplied later.
        if (adapterForOfferProductList != null) {
            adapterForOfferProductList.filter(s);
        }
        return false;
    }
}
