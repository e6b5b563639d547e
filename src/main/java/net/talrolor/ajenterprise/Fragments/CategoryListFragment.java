/*
 * Shows the provider's product categories as a vertical list and opens the subcategory screen for
 * the tapped one. When the view is created, the fragment reads the provider id from preferences.
 * It requests the categories on an IO thread and gets the reply on the main thread, where it fills
 * the list field and attaches a fresh adapter. The tap handler reads that same list field, so taps
 * resolve against whatever the last reply delivered. Pending requests are dropped when the view is
 * destroyed.
 */
package net.talrolor.ajenterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForCategoryList;
import net.talrolor.ajenterprise.ClickListener;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.PojoClass.PojoForCategoryList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.RecyclerTouchListener;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CategoriesDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CategoryListFragment extends Fragment {

    /**
     * Defines the vertical space between items in the RecyclerView
     */
    private final static int VERTICAL_ITEM_SPACE = 0;
    /**
     * Reference to the RecyclerView
     */
    RecyclerView recyclerview_categoryList;
    /**
     * Holds the categories on screen. Each reply replaces it outright, and the tap handler reads
     * it by row position.
     */
    List<PojoForCategoryList> arrayListCategoryList = new ArrayList<>();
    PojoForCategoryList pojoForCategoryList;
    AdapterForCategoryList adapterForCategoryList;
    RelativeLayout progressLayout;
    String providerId, categoryId;

    private ApiService mAPIService;
    /**
     * Collects the request subscriptions so that onDestroyView can cancel them all at once.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_category_list,
                container, false);
        recyclerview_categoryList = (RecyclerView) rootView.findViewById(R.id.recyclerview_categoryList);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);

        // Read each time the view is created, so a provider id changed in preferences takes effect
        // on the next visit to this screen.
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        categoryId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.categoryId);
        mAPIService = ApiUtils.getAPIService();

        // This starts before the touch listener is attached. That order is harmless because the
        // reply is delivered later on the main thread, after onCreateView has returned.
        jsonCallForGetCategoryList();

        recyclerview_categoryList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerview_categoryList, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {


                Bundle bundle = new Bundle();
                // The position indexes the same list the adapter was built from. For example,
                // tapping row 2 sends the id of the third category under the key "CategoryId".
                bundle.putString("CategoryId",arrayListCategoryList.get(position).getCategoryId());

                SubCategoryListFragment subCategoryListFragment = new SubCategoryListFragment();
                subCategoryListFragment.setArguments(bundle);
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                ft.replace(R.id.content_frame, subCategoryListFragment);
                // The back-stack entry lets the back button return here. That rebuilds this view
                // and requests the categories again.
                ft.addToBackStack(null);
                // Commits even if the activity state has already been saved, accepting that the
                // transaction may be lost on restore instead of throwing.
                ft.commitAllowingStateLoss();


            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        return rootView;
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes any request still pending, so a late reply cannot touch the views
        // of a destroyed layout. The composite stays usable for the next view's requests.
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Shows the progress overlay, empties the current list and posts a request that carries only
     * the provider id.
     */
    public void jsonCallForGetCategoryList() {
        progressLayout.setVisibility(View.VISIBLE);
        arrayListCategoryList.clear();
        CategoriesDao categoriesDao = new CategoriesDao();
        categoriesDao.setProviderId(providerId);

        subscriptions.add(mAPIService.getCategories(categoriesDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CategoriesDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.INVISIBLE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CategoriesDao categoriesDao) {
                        // The overlay is hidden first, so it disappears whether or not any
                        // categories came back.
                        progressLayout.setVisibility(View.INVISIBLE);
                        // Swaps the field to the reply's own list object, so the cleared list from
                        // the request step is dropped.
                        arrayListCategoryList = categoriesDao.getPojoForCategoryLists();
                        // A null or empty reply leaves the RecyclerView untouched, so a first load
                        // then shows no rows and no message.
                        if (arrayListCategoryList != null && arrayListCategoryList.size()>0) {
                            recyclerview_categoryList.setVisibility(View.VISIBLE);
                            adapterForCategoryList = new AdapterForCategoryList(getActivity(), arrayListCategoryList);
                            recyclerview_categoryList.setAdapter(adapterForCategoryList);
                            // The vertical layout manager is set together with each new adapter.
                            recyclerview_categoryList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        }

                    }
                }));

    }

}
