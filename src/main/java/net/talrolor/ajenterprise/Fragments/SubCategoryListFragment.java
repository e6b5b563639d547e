/*
 * Lists the sub-categories of one category and offers a product search spinner above them. When
 * the view is created it reads the provider and user ids from preferences and the category id from
 * the fragment arguments, then starts two network requests at once: one fills the spinner with
 * product names, the other fills the RecyclerView with sub-categories. Tapping a sub-category row
 * opens ProductListFragment for that sub-category, and picking any spinner entry other than the
 * placeholder opens ProductDetailsFragment for that product. Both requests are held in one
 * CompositeSubscription, which onDestroyView clears so their callbacks stop touching views once
 * the view is gone.
 */
package net.talrolor.ajenterprise.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForSubCategoryList;
import net.talrolor.ajenterprise.ClickListener;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.PojoClass.PojoForSubCategoryList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.RecyclerTouchListener;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ProductSearchDao;
import net.talrolor.ajenterprise.model.SearhProductDao;
import net.talrolor.ajenterprise.model.SubCategoriesDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Shows the sub-categories of the category id it receives in its arguments and opens product
 * screens from the list or the search spinner.
 */
public class SubCategoryListFragment extends Fragment
{
    private AdapterForSubCategoryList adapterForSubCategoryList;
    PojoForSubCategoryList pojoForSubCategoryList;
    List<PojoForSubCategoryList> subCategoryLists = new ArrayList<>();
    private RecyclerView recyclerViewCubCategory;
    private SearchableSpinner searchableSpinner;
    TextView textview_noProducts;
    RelativeLayout progressLayout;
    private Context mContext;
    private ApiService mAPIService;
    String providerId;
    String userId;
    private List<ProductSearchDao> arrayListProduct;
    private List<String> arrayList;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    View view;
    String  categoryId;


    /**
     * The inflated layout is kept in the field view before initView runs, because initView finds
     * all child views through that field rather than through a parameter.
     */
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.subcategory_screen, container, false);
        mContext = getActivity();
        initView();
        return  view;
    }

    @Override
    public void onDestroyView() {
        // Clearing unsubscribes any request still in flight, so its onNext or onError cannot reach
        // progressLayout or the RecyclerView after the view is destroyed.
        subscriptions.clear();
        super.onDestroyView();
    }

    private void initView() {

        mAPIService = ApiUtils.getAPIService();
        // The user id may be absent from preferences; getSearchableProductList sends "0" in that
        // case.
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.providerId);
        userId = PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.userId);

        progressLayout = (RelativeLayout)view.findViewById(R.id.progressLayout);
        textview_noProducts = (TextView)view.findViewById(R.id.textview_noProducts);
        recyclerViewCubCategory =(RecyclerView) view.findViewById(R.id.recyclerview_subcategory);
        // Without arguments categoryId stays null and is still sent as-is in the sub-category
        // request.
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            Log.i("Provision Store","bundle: "+bundle);
            categoryId = bundle.getString("CategoryId");
            Log.i("Provision Store","CategoryId: "+categoryId);
        }

        // The spinner is looked up before the search request starts, so the response callback
        // always finds it set.
        searchableSpinner=(SearchableSpinner)view.findViewById(R.id.searchableSpinner);
        // Both requests run concurrently and each shows progressLayout, then hides it on its own
        // response, so the overlay can disappear when the first one finishes while the other is
        // still loading.
        getSearchableProductList();

        jsonCallForGetSubCategoryList();

        // Rows are resolved by position against subCategoryLists, which starts empty and is
        // replaced by the sub-category response, so clicks always index the list the adapter is
        // showing.
        recyclerViewCubCategory.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerViewCubCategory, new ClickListener() {
            @Override
            public void onClick(View view, int position) {

                Bundle b = new Bundle();
                b.putString("subCategoryId", subCategoryLists.get(position).getId());
                ProductListFragment fra2=new ProductListFragment();
                fra2.setArguments(b);
                FragmentTransaction fragTra2= getFragmentManager().beginTransaction();
                fragTra2.replace(R.id.content_frame, fra2);
                fragTra2.addToBackStack(null);
                // addToBackStack lets Back return to this list, and commitAllowingStateLoss
                // commits even if the activity state was already saved, accepting that the change
                // may be lost on restore.
                fragTra2.commitAllowingStateLoss();

            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));

    }

    /**
     * Builds two index-aligned lists from the search response: arrayList holds the labels the
     * spinner shows and arrayListProduct holds the matching ids, so a spinner position can be
     * turned back into a product id.
     */
    private void getSearchableProductList() {
        arrayListProduct = new ArrayList<ProductSearchDao>();
        arrayList = new ArrayList<>();
        progressLayout.setVisibility(View.VISIBLE);
        mAPIService = ApiUtils.getAPIService();

        SearhProductDao searchProductRequest = new SearhProductDao();
        searchProductRequest.setProviderId(providerId);
        // A missing user id is sent as "0" instead of null.
        if (userId!=null)
            searchProductRequest.setUserId(userId);
        else
            searchProductRequest.setUserId("0");

        subscriptions.add(mAPIService.getSearchlistproducts(searchProductRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SearhProductDao>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressLayout.setVisibility(View.GONE);
                Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(SearhProductDao searchProductResponse) {

                progressLayout.setVisibility(View.GONE);
                // Both lists are emptied before refilling so a repeated emission does not append
                // duplicates behind the old entries.
                arrayListProduct.clear();
                arrayList.clear();

                // First entry is a placeholder so that no product is opened initially
                ProductSearchDao searchProduct = new ProductSearchDao("","Search Product");
                // Index 0 of both lists is the placeholder. For example, a response with two
                // products gives lists of size 3, and the second product sits at index 2 of each.
                arrayListProduct.add(searchProduct);
                arrayList.add("Search Product");

                for (int i=0; i< searchProductResponse.getProductdearchlist().size();i++){
                    ProductSearchDao searchProductList = new ProductSearchDao(searchProductResponse.getProductdearchlist().get(i).getProductId(),searchProductResponse.getProductdearchlist().get(i).getProductName());
                    arrayListProduct.add(searchProductList);
                    arrayList.add(searchProductResponse.getProductdearchlist().get(i).getProductName());
                }

                ArrayAdapter<String> adapters = new ArrayAdapter<String>(getActivity(),R.layout.spinner_item,arrayList);
                adapters.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                searchableSpinner.setAdapter(adapters);
                searchableSpinner.setTitle("Search Product");
                // Starting on the placeholder means the listener set next can fire for position 0
                // without opening anything, because of the check below.
                searchableSpinner.setSelection(0);
                searchableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                        Log.i("Provision Store", "posi" + position);
                        // Position 0 is the placeholder with an empty product id, so it is
                        // skipped; any other position reads the id at the same index in
                        // arrayListProduct.
                        if (position != 0) {
                            Bundle bb = new Bundle();
                            bb.putString("productId", arrayListProduct.get(position).getProductId());
                            ProductDetailsFragment fraa2 = new ProductDetailsFragment();
                            fraa2.setArguments(bb);
                            FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.content_frame, fraa2);
                            fragmentTransaction.addToBackStack(null);
                            fragmentTransaction.commitAllowingStateLoss();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });

            }
        }));


    }

    /**
     * Loads the sub-categories of categoryId and shows either the list or the no-products message
     * depending on whether the response list is empty.
     */
    private void jsonCallForGetSubCategoryList() {

        progressLayout.setVisibility(View.VISIBLE);
        SubCategoriesDao allSubCategoriesRequest =  new SubCategoriesDao();
        allSubCategoriesRequest.setCategoryId(categoryId);

        subscriptions.add(mAPIService.getSubCategories(allSubCategoriesRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<SubCategoriesDao>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                progressLayout.setVisibility(View.INVISIBLE);
                Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(SubCategoriesDao allSubCategoriesResponse) {
                progressLayout.setVisibility(View.INVISIBLE);
                    // Replacing the field also changes the list the row click listener reads,
                    // keeping click positions in step with the adapter created below.
                    subCategoryLists = allSubCategoriesResponse.getPojoForSubCategoryLists();
                    if (subCategoryLists.size()!=0){
                        recyclerViewCubCategory.setVisibility(View.VISIBLE);
                        adapterForSubCategoryList = new AdapterForSubCategoryList(getActivity(), subCategoryLists);
                        recyclerViewCubCategory.setAdapter(adapterForSubCategoryList);
                        // A new adapter and layout manager are attached on every successful
                        // response rather than once at setup.
                        recyclerViewCubCategory.setLayoutManager(new LinearLayoutManager(getActivity()));
                        textview_noProducts.setVisibility(View.GONE); }
                    else {
                        // An empty result hides the list and shows textview_noProducts instead.
                        recyclerViewCubCategory.setVisibility(View.GONE);
                        textview_noProducts.setVisibility(View.VISIBLE);
                    }

            }
        }));
    }



}
