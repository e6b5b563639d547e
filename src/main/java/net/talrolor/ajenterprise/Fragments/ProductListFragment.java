/*
 * Shows the products of one sub category in a list, with a bottom bar that reorders or filters
 * them and a searchable drop-down that opens one product's details. When the view is created it
 * reads the provider, user and app ids from preferences and starts a request for the search names.
 * Only when arguments are present does it start a second request for the sub category's products.
 * The product response fills two lists: one kept in server order for the reset tab, and one that
 * the price tabs sort in place and the offers tab filters. Both requests are held in one
 * subscription group that is cleared when the view is destroyed.
 */
package net.talrolor.ajenterprise.Fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForProductList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.PojoClass.PojoForProductList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ProductListDao;
import net.talrolor.ajenterprise.model.ProductSearchDao;
import net.talrolor.ajenterprise.model.SearhProductDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProductListFragment extends Fragment {
    AHBottomNavigation bottomNavigation;
    //custom adapter
    AdapterForProductList adapterForProductList;
    //RecyclerView and its adapter
    RecyclerView recyclerview_ProductList;
    FragmentManager manager;
    /**
     * Working list of the loaded products. Tabs 1 and 2 reorder it in place, so its order depends
     * on which tab was picked last, and tab 3 filters it in that current order.
     */
    List<PojoForProductList> arrayList = new ArrayList<>();
    /**
     * Separate copy of the products in the order the server sent them, so tab 0 can restore that
     * order after the price tabs have sorted the working list.
     */
    List<PojoForProductList> arrayListRegular = new ArrayList<>();
    PojoForProductList pojoForProductList;
    /**
     * Read from the fragment arguments; the product request sends it to choose which sub category
     * to load.
     */
    String subCategoryId;
    //values read from shared preferences
    String userId, providerId, appId;
    //static assigning for display progress
    public static RelativeLayout progressLayout;
    //empty textview for display
    public static TextView textview_noProducts;
    private ApiService mAPIService;
    private SearchableSpinner searchableSpinner;
    /**
     * Kept index-aligned with the name list: entry 0 of each is the placeholder, and name i is
     * shown for entry i here, so a spinner position maps straight to a product id.
     */
    private List<ProductSearchDao> arrayListProduct;
    private List<String> arrayNameList;
    /**
     * Holds both network subscriptions, so that one clear in onDestroyView stops either of them
     * from delivering results to a destroyed view.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_list, container, false);
        // Passed to every adapter built below.
        manager = getFragmentManager();
        mAPIService = ApiUtils.getAPIService();
        //mapping recyclerview and textview
        recyclerview_ProductList = (RecyclerView) rootView.findViewById(R.id.recyclerview_ProductList);
        // The static progress and empty views are reassigned on each onCreateView, so they refer
        // to the most recently created view.
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
        textview_noProducts = (TextView) rootView.findViewById(R.id.textview_noProducts);
        bottomNavigation = (AHBottomNavigation)rootView.findViewById(R.id.bottom_navigation);
        // The ids must be read before getSearchableProductList runs, because that request sends
        // providerId and userId.
        providerId=PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.providerId);
        userId=PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.userId);
        appId=PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.androidId);
        searchableSpinner=(SearchableSpinner)rootView.findViewById(R.id.searchableSpinner);
        // Runs on every view creation, whether or not arguments are present.
        getSearchableProductList();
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
            public boolean onTabSelected(int i, boolean b) {
                // Returning true accepts the selection. Each case builds a new adapter and a new
                // LinearLayoutManager, so the list starts again from its first row.
                switch (i) {
                    case 0:
                        /* show the regular product list */
                        if(arrayListRegular.size()!=0) {
                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            // Shows the snapshot rather than the working list, so the order is the
                            // server's even after tab 1 or tab 2 has sorted arrayList.
                            adapterForProductList = new AdapterForProductList(getActivity(), arrayListRegular, manager);
                            recyclerview_ProductList.setAdapter(adapterForProductList);
                            recyclerview_ProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }else{
                            // When the chosen list is empty, the list is hidden and the
                            // no-products text is shown instead; each case makes the same swap.
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.GONE);
                        }
                        break;
                    case 1:
                        // Prices are compared as doubles, so "12.40" sorts before "12.90".
                        // Collections.sort is stable, so equal prices keep their current order.
                        // Each price must parse as a double, or parseDouble throws
                        // NumberFormatException.
                        Collections.sort(arrayList, new Comparator<PojoForProductList>() {
                            @Override
                            public int compare(PojoForProductList productList, PojoForProductList sp1) {
                                return Double.compare(Double.parseDouble(productList.getProductPrice()), Double.parseDouble(sp1.getProductPrice()));
                            }
                        });
                        // Logs each price in its new order.
                        for(int k=0;k<arrayList.size();k++){
                            String sortPrice=arrayList.get(k).getProductPrice();
                            Log.i("Provision Store","sortPrice:"+sortPrice);
                        }
                        if(arrayList.size()!=0) {
                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            // The adapter is given the sorted working list itself.
                            adapterForProductList = new AdapterForProductList(getActivity(), arrayList, manager);
                            recyclerview_ProductList.setAdapter(adapterForProductList);
                            recyclerview_ProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }else{
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.GONE);
                        }
                        break;
                    case 2:
                        Collections.sort(arrayList, new Comparator<PojoForProductList>() {
                            @Override
                            public int compare(PojoForProductList productList, PojoForProductList sp1) {
                                return Double.compare(Double.parseDouble(productList.getProductPrice()), Double.parseDouble(sp1.getProductPrice()));
                            }
                        });
                        // Falling order is the rising sort reversed, so ties come out in the
                        // opposite order to tab 1. For example, A "12.40" then B "12.40" on tab 1
                        // become B then A here.
                        Collections.reverse(arrayList);
                        for(int k=0;k<arrayList.size();k++){
                            String sortPrice=arrayList.get(k).getProductPrice();
                            Log.i("Provision Store","sortPrice:"+sortPrice);
                        }
                        if(arrayList.size()!=0) {
                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            adapterForProductList = new AdapterForProductList(getActivity(), arrayList, manager);
                            recyclerview_ProductList.setAdapter(adapterForProductList);
                            recyclerview_ProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }else{
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.GONE);
                        }
                        break;
                    case 3:
                        /* show only the offered products */
                        ArrayList<PojoForProductList> arrayList_temp =new ArrayList<>();
                        arrayList_temp.clear();
                        // Keeps products whose promo flag equals "Y" ignoring case, so "y" also
                        // counts. The filter runs over arrayList in whatever order the last price
                        // tab left it; after tab 2, for example, the offers appear highest price
                        // first.
                        for(int j=0;j<arrayList.size();j++){
                            if(arrayList.get(j).getIsPromoCode().equalsIgnoreCase("Y"))
                                arrayList_temp.add(arrayList.get(j));
                        }
                        if(arrayList_temp.size()!=0) {
                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            // arrayList_temp is a fresh list on each click, so the working list is
                            // not narrowed and tabs 0 to 2 still see every product.
                            adapterForProductList = new AdapterForProductList(getActivity(), arrayList_temp, manager);
                            recyclerview_ProductList.setAdapter(adapterForProductList);
                            recyclerview_ProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }else{
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.GONE);
                        }
                        break;
                }
                return true;
            }
        });

        bottomNavigation.setOnNavigationPositionListener(new AHBottomNavigation.OnNavigationPositionListener() {
            @Override
            public void onPositionChange(int y) {
            }
        });
        //getting parameters from the arguments
        Bundle bundle = this.getArguments();
        // Without arguments no sub category id is known, so the product request is not sent and
        // the list stays as inflated.
        if (bundle != null) {
            Log.i("Provision Store", "bundle: " + bundle);
            subCategoryId = bundle.getString("subCategoryId");
            Log.i("Provision Store", "subCategoryId: " + subCategoryId);
            jsonCallForProductList();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear unsubscribes every held request but leaves the group usable, so requests added
        // after a later onCreateView are still delivered.
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Loads the names for the search spinner, pairing each name with its product id, and opens the
     * details of the product picked.
     */
    private void getSearchableProductList() {
        arrayListProduct = new ArrayList<>();
        arrayNameList=new ArrayList<>();
        progressLayout.setVisibility(View.VISIBLE);
        mAPIService = ApiUtils.getAPIService();
        SearhProductDao searhProductDao =new SearhProductDao();
        searhProductDao.setProviderId(providerId);
        // A missing user id is sent as "0".
        if(userId!=null)
            searhProductDao.setUserId(userId);
        else
            searhProductDao.setUserId("0");
        // The request runs on the io scheduler and its callbacks run on the main thread, where the
        // views are touched.
        subscriptions.add(mAPIService.getSearchlistproducts(searhProductDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearhProductDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(SearhProductDao searhProductDao) {
                        progressLayout.setVisibility(View.GONE);
                        // Clearing both lists first means a second emission replaces the entries
                        // instead of appending to them, which keeps the two lists index-aligned.
                        arrayListProduct.clear();
                        arrayNameList.clear();
                        // The placeholder goes first with an empty id, so real products start at
                        // position 1.
                        ProductSearchDao productSearchDao=new ProductSearchDao("","Search Product");
                        arrayListProduct.add(productSearchDao);
                        arrayNameList.add("Search Product");
                        for(int i=0;i<searhProductDao.getProductdearchlist().size();i++){
                            ProductSearchDao dao =new ProductSearchDao(searhProductDao.getProductdearchlist().get(i).getProductId(),searhProductDao.getProductdearchlist().get(i).getProductName());
                            arrayListProduct.add(dao);
                            arrayNameList.add(searhProductDao.getProductdearchlist().get(i).getProductName());
                        }
                        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrayNameList);
                        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        searchableSpinner.setAdapter(spinnerArrayAdapter);
                        searchableSpinner.setTitle("Search Product");
                        // Selecting position 0 shows the placeholder; the i != 0 check below keeps
                        // that selection from opening a details page.
                        searchableSpinner.setSelection(0);
                        searchableSpinner.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                                Log.i("Provision Store", "posi" + i);
                                // position 0 is the "Search Product" placeholder
                                if (i != 0) {
                                    Bundle productDetails = new Bundle();
                                    // Reads the id from the parallel list. For example, picking
                                    // the third name (i = 2) opens the second product from the
                                    // response.
                                    productDetails.putString("productId", arrayListProduct.get(i).getProductId());
                                    ProductDetailsFragment shopFragment = new ProductDetailsFragment();
                                    shopFragment.setArguments(productDetails);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                                    // Replaces whatever is in content_frame, and addToBackStack
                                    // lets Back return to this list.
                                    transaction.replace(R.id.content_frame, shopFragment);
                                    transaction.addToBackStack(null);
                                    // Commits even after the activity state was saved, without
                                    // throwing; the change can then be lost if the activity is
                                    // restored.
                                    transaction.commitAllowingStateLoss();
                                }
                            }

                            @Override
                            public void onNothingSelected(android.widget.AdapterView<?> adapterView) {
                            }
                        });
                    }
                }));
    }

    /**
     * Fetches the products of the sub category and shows them in the list
     */
    public void jsonCallForProductList() {
        //display progressbar
        progressLayout.setVisibility(View.VISIBLE);
        // Sends the sub category, provider, user and app ids; subCategoryId must already be set
        // from the arguments.
        ProductListDao productListDao = new ProductListDao();
        productListDao.setSubCategoryId(subCategoryId);
        productListDao.setProviderid(providerId);
       // A missing user id is sent as "0", as in the search request.
       if(userId!=null)
           productListDao.setUserId(userId);
       else
           productListDao.setUserId("0");
       productListDao.setAppId(appId);
        subscriptions.add(mAPIService.getProductsBySubCategoryIdApp(productListDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductListDao>() {
                    @Override
                    public void onCompleted() {
                    }
                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }
                    @Override
                    public void onNext(ProductListDao productListDao) {
                        //dismiss progressbar
                        progressLayout.setVisibility(View.GONE);
                        //clear the array
                        arrayList.clear();
                        arrayListRegular.clear();
                        // The working list becomes the response's own list, and the snapshot is a
                        // separate copy of it, so sorting the working list leaves the snapshot in
                        // server order.
                        arrayList = productListDao.getPojoForProductLists();
                        arrayListRegular = new ArrayList<>(arrayList);
                        // The first display uses server order, matching tab 0.
                        if (arrayList.size() != 0) {
                            textview_noProducts.setVisibility(View.GONE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.VISIBLE);
                            adapterForProductList = new AdapterForProductList(getActivity(), arrayList, manager);
                            recyclerview_ProductList.setAdapter(adapterForProductList);
                            recyclerview_ProductList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            recyclerview_ProductList.setVisibility(View.GONE);
                        }
                    }
                }));
    }
}
