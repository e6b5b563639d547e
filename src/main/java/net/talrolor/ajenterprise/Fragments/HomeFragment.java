/*
 * Builds the store's home screen: a product search spinner, an offers banner and a category list,
 * each filled from its own request to the API service. All three requests use the provider id and,
 * where needed, the user id read from preferences in onCreateView. The category reply starts a
 * cart-count request, which writes the count into the cart badge on the activity's menu. Tapping a
 * category, choosing a product or tapping a banner image replaces content_frame with a detail
 * fragment and adds that change to the back stack. Every request is held in one
 * CompositeSubscription, which is cleared when the view is destroyed.
 */
package net.talrolor.ajenterprise.Fragments;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.library.banner.BannerLayout;
import com.toptoche.searchablespinnerlibrary.SearchableSpinner;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.talrolor.ajenterprise.Adapter.AdapterForHomeList;
import net.talrolor.ajenterprise.ClickListener;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.PojoClass.PojoForCategoryList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.RecyclerTouchListener;
import net.talrolor.ajenterprise.SlidingImageListener;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CartCountDao;
import net.talrolor.ajenterprise.model.CategoriesDao;
import net.talrolor.ajenterprise.model.OffersDao;
import net.talrolor.ajenterprise.model.ProductSearchDao;
import net.talrolor.ajenterprise.model.SearhProductDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Serves as both the sliding-image listener (imageClick) and the banner click listener
 * (onItemClick); both routes end in the same offer screen.
 */
public class HomeFragment extends Fragment implements SlidingImageListener, BannerLayout.OnBannerItemClickListener {

    private static int currentPage = 0;
    private static int NUM_PAGES = 0;
    RecyclerView recyclerview_homeList;
    /**
     * Static, so it holds the badge set up by the most recently created view. It is assigned only
     * when the activity menu exists, and the cart-count reply writes into it.
     */
    public static CountDrawable badge;
    AdapterForHomeList adapterForHomeList;
    /**
     * Replaced by the category reply and handed to the adapter, so a touched row position indexes
     * the same list the adapter shows.
     */
    List<PojoForCategoryList> arrayListHomeList = new ArrayList<>();
    RelativeLayout progressLayout;
    PojoForCategoryList pojoForCategoryList;
    String userId, categoryId, appId, providerId;
    View view;
    MenuItem menuItem;
    private ApiService mAPIService;
    private SearchableSpinner searchableSpinner;
    private BannerLayout banner;
    private List<OffersDao> offersDaoList;
    /**
     * Runs in parallel with arrayListProduct: the name at index i in this list belongs to the
     * product at index i in that one. Index 0 in both is the "Search Product" placeholder.
     */
    private List<String> arrayList;
    private List<ProductSearchDao> arrayListProduct;
    LayerDrawable icon;
    /**
     * Every request is added here; onDestroyView clears it so replies that arrive after the view
     * is gone are dropped.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_home, container, false);

        mAPIService = ApiUtils.getAPIService();
        progressLayout = view.findViewById(R.id.progressLayout);
        recyclerview_homeList = view.findViewById(R.id.recyclerview_homeList);
        // The ids must be read before any request is built, because each request body copies
        // providerId and, in some requests, userId or appId.
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        appId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);
        categoryId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.categoryId);

        searchableSpinner = (SearchableSpinner) view.findViewById(R.id.searchableSpinner);
        getSearchableProductList();
        Log.i("Provision Store", "provider id; " + providerId);
        // When the activity's menu is not created yet, badge setup is skipped and badge keeps
        // whatever value it had before.
        if (HomePageActivity.menu != null) {
            menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);

            // The cart icon must be a layer drawable with an ic_group_count layer for this cast
            // and the lookup below to work.
            icon = (LayerDrawable) menuItem.getIcon();

            Drawable drawable = icon.findDrawableByLayerId(R.id.ic_group_count);

            // Reuses the CountDrawable if an earlier view already put one into the layer;
            // otherwise a new one is created.
            if (drawable != null && drawable instanceof CountDrawable) {
                badge = (CountDrawable) drawable;
            } else {
                badge = new CountDrawable(getActivity());
            }

            // Mutating first keeps the badge change on this drawable instead of on state shared
            // with other drawables from the same resource.
            icon.mutate();
            icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        }

        // Starts as an empty list until the offers reply replaces it, so onItemClick always
        // indexes a non-null list.
        offersDaoList = new ArrayList<>();
        banner = view.findViewById(R.id.banner);
        banner.setOnBannerItemClickListener(this);
        jsonCallForGetOffers();
        // The cart-count request is not sent from here; the category reply sends it once
        // categories have arrived.
        jsonCallForGetCategoryList();
        recyclerview_homeList.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerview_homeList, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {
                Bundle bundle = new Bundle();
                // The row position is an index into arrayListHomeList, and its category id is
                // passed to the next screen under "CategoryId".
                bundle.putString("CategoryId", arrayListHomeList.get(position).getCategoryId());
                Fragment fragment = new SubCategoryListFragment();
                fragment.setArguments(bundle);
                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction.addToBackStack(null);
                // addToBackStack lets Back return here. commitAllowingStateLoss still commits
                // after the activity has saved its state, and in that case the change can be lost
                // on restore.
                fragmentTransaction.commitAllowingStateLoss();

            }


            @Override
            public void onLongClick(View view, int position) {

            }
        }));
        // The root view must be focusable and hold focus, or it would not receive key events and
        // the Back handler below would never run.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("Provision Store", "keyCode: " + keyCode);
                // Acting only on ACTION_UP handles each Back press once, not on both the key down
                // and the key up.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i("Provision Store", "onKey Back listener is working!!!");
                    // Pops every back stack entry, then finishes the activity through its static
                    // reference, so Back on this screen leaves the activity.
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    HomePageActivity.activity.finish();
                    return true;
                }
                return false;
            }
        });
        return view;
    }

    /**
     * Sends the provider id, and the user id or "0" when none is stored. The reply rebuilds the
     * spinner. Example: if the reply holds A (id 7) and B (id 9), the names become ["Search
     * Product","A","B"], and choosing position 2 opens details for id 9.
     */
    private void getSearchableProductList() {
        arrayListProduct = new ArrayList<>();
        arrayList = new ArrayList<>();
        progressLayout.setVisibility(View.VISIBLE);
        mAPIService = ApiUtils.getAPIService();
        final SearhProductDao searhProductDao = new SearhProductDao();
        searhProductDao.setProviderId(providerId);

        if (userId != null) {
            searhProductDao.setUserId(userId);
        } else {
            searhProductDao.setUserId("0");
        }

        subscriptions.add(mAPIService.getSearchlistproducts(searhProductDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearhProductDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request hides the progress layout and shows the error text;
                        // String.valueOf turns a null message into the text "null".
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(SearhProductDao response) {
                        progressLayout.setVisibility(View.GONE);
                        // Both lists are cleared before refilling, so a repeated reply cannot
                        // leave duplicate entries or shift the index pairing.
                        arrayListProduct.clear();
                        arrayList.clear();
                        // The placeholder has an empty id and takes position 0, matching the
                        // prompt text given to the spinner.
                        ProductSearchDao productSearchDao = new ProductSearchDao("", "Search Product");
                        arrayListProduct.add(productSearchDao);
                        arrayList.add("Search Product");
                        for (int i = 0; i < response.getProductdearchlist().size(); i++) {
                            ProductSearchDao productSearchDao1 = new ProductSearchDao
                                    (response.getProductdearchlist().get(i).getProductId(), response.getProductdearchlist().get(i).getProductName());
                            arrayListProduct.add(productSearchDao1);
                            arrayList.add(response.getProductdearchlist().get(i).getProductName());
                        }
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, arrayList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        searchableSpinner.setAdapter(adapter);
                        searchableSpinner.setTitle("Search Product");
                        searchableSpinner.setSelection(0);
                        searchableSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                Log.i("Provision Store", "posi" + position);
                                // Position 0 is the placeholder, so selecting it, including the
                                // initial setSelection(0), does not navigate.
                                if (position != 0) {
                                    Bundle bundle = new Bundle();
                                    // Uses the parallel product list, because the adapter holds
                                    // only names.
                                    bundle.putString("productId", arrayListProduct.get(position).getProductId());
                                    Fragment fragment = new ProductDetailsFragment();
                                    fragment.setArguments(bundle);
                                    FragmentManager fragmentManager = getFragmentManager();
                                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                    fragmentTransaction.replace(R.id.content_frame, fragment);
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
     * Requests the offers for providerId and shows their images in the banner, in reply order, so
     * a banner position is an index into offersDaoList.
     */
    private void jsonCallForGetOffers() {
        OffersDao offersDao = new OffersDao();
        offersDao.setProviderId(providerId);
        subscriptions.add(mAPIService.getOffers(offersDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<OffersDao>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<OffersDao> response) {
                        offersDaoList = response;
                        List<String> imageUrls = new ArrayList<>();
                        for (OffersDao offer : offersDaoList) {
                            imageUrls.add(offer.getOfferImage());
                        }
                        banner.setImageUrls(imageUrls);
                    }
                }));
    }

    /**
     * Shows the progress layout and requests the categories. The recycler is filled, and the cart
     * count fetched, only when the reply holds at least one category; a null or empty list leaves
     * the recycler unchanged and the badge not refreshed.
     */
    private void jsonCallForGetCategoryList() {
        progressLayout.setVisibility(View.VISIBLE);
        final CategoriesDao categoriesDao = new CategoriesDao();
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
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CategoriesDao response) {
                        // INVISIBLE hides the progress layout but, unlike GONE in the other
                        // callbacks, keeps its space in the layout.
                        progressLayout.setVisibility(View.INVISIBLE);
                        arrayListHomeList = response.getPojoForCategoryLists();
                        if (arrayListHomeList != null && arrayListHomeList.size() > 0) {
                            recyclerview_homeList.setVisibility(View.VISIBLE);
                            adapterForHomeList = new AdapterForHomeList(getActivity(), arrayListHomeList);
                            recyclerview_homeList.setAdapter(adapterForHomeList);
                            recyclerview_homeList.setLayoutManager(new LinearLayoutManager(getActivity()));
                            jsonCallForGetCartCount();
                        }
                    }
                }));
    }

    /**
     * Repeats the focus and Back-key setup from onCreateView each time the fragment resumes, so
     * the root view regains focus and keeps its Back handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.i("Provision Store", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    Log.i("Provision Store", "onKey Back listener is working!!!");
                    getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    HomePageActivity.activity.finish();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Sends appId, providerId, and userId, or "0" when no user is stored. A reply with code "1"
     * (any letter case) updates both the stored count and the badge; any other code only hides the
     * progress layout.
     */
    public void jsonCallForGetCartCount() {

        // The progress layout is hidden again when the reply or the failure arrives.
        progressLayout.setVisibility(View.VISIBLE);
        CartCountDao cartCountDao = new CartCountDao();
        cartCountDao.setAppId(appId);
        cartCountDao.setProviderId(providerId);
        if (userId != null) {
            cartCountDao.setUserId(userId);
        } else {
            cartCountDao.setUserId("0");
        }
        subscriptions.add(mAPIService.getCartCountbyAppId(cartCountDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CartCountDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CartCountDao count) {
                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + count);
                        String code = count.getCode();
                        count.getMessage();
                        if (code.equalsIgnoreCase("1")) {
                            String cCount = count.getCount();
                            // The count is saved under Myconstants.cartCount and then drawn on the
                            // badge.
                            PreferenceHandler.storePreference(getActivity(), Myconstants.cartCount, cCount);
                            badge.setCount(cCount);
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes pending requests but leaves the final CompositeSubscription usable.
        // A view created later can therefore add new requests to it, which would not work after
        // unsubscribe().
        subscriptions.clear();
        super.onDestroyView();
    }

    private void coundDownTimer() {
        new CountDownTimer(1440000L, 1000L) {
            public void onTick(long millisUntilFinished) {

                // Input the time in milliseconds
                long millis = millisUntilFinished;

                // Convert the milliseconds to days, hours, minutes and seconds
                String day = String.valueOf("" + TimeUnit.HOURS.toDays(TimeUnit.MILLISECONDS.toHours(millis)));
                String hour = "" + String.valueOf(TimeUnit.MILLISECONDS.toHours(millis) - TimeUnit.DAYS.toHours
                        (TimeUnit.MILLISECONDS.toDays(millis)));
                String minute = "" + String.valueOf(TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes
                        (TimeUnit.MILLISECONDS.toHours(millis)));
                String second = "" + String.valueOf(TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds
                        (TimeUnit.MILLISECONDS.toMinutes(millis)));

                // Combine the values
                String message = day + hour + minute + second;

            }

            @Override
            public void onFinish() {

            }
        }.start();
    }

    /**
     * Passes the offer id under "OFFER_ID" to the offer product list, using the same
     * replace-and-back-stack transaction as the other routes.
     */
    @Override
    public void imageClick(String offerId) {
        Bundle bundle = new Bundle();
        bundle.putString("OFFER_ID", offerId);
        Fragment fragment = new OfferProductListFragment();
        fragment.setArguments(bundle);
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void onItemClick(int position) {
        // The banner position indexes offersDaoList; for example, tapping position 1 opens the
        // second offer in reply order.
        imageClick(offersDaoList.get(position).getOfferId());
    }
}
