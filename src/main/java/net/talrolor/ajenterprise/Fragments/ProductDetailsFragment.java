/*
 * Shows one product, named by the productId argument, and lets a logged-in user add it to the cart
 * and then change its quantity there. onCreateView binds the views, reads the app, provider and
 * user ids from preferences, and fetches the product details. The reply fills the name, price and
 * description, the image pager with its dot indicators, and the unit spinner. The add button sends
 * the chosen unit with quantity 1 and swaps itself for a quantity stepper. The stepper then sends
 * each new quantity, or a delete when it reaches 0, using the unit saved when the product was
 * added. Every request runs on the io scheduler, delivers to the main thread, is held in one
 * CompositeSubscription that onDestroyView clears, and add and delete replies update the cart
 * badge and the stored cart count.
 */
package net.talrolor.ajenterprise.Fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.ajenterprise.Adapter.AdapterForSpinnerUnitQty;
import net.talrolor.ajenterprise.Adapter.ViewPagerAdapter;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CartIncDecDao;
import net.talrolor.ajenterprise.model.DeleteCartDao;
import net.talrolor.ajenterprise.model.ProductDetailsDao;
import net.talrolor.ajenterprise.model.UnitListDao;
import net.talrolor.ajenterprise.model.UpdateCartDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ProductDetailsFragment extends Fragment {

    /**
     * productId comes from the fragment arguments and is the id that every request sends;
     * productprice is taken from the details reply and sent as the single price when adding to the
     * cart.
     */
    String productId, productprice, productid;
    private ApiService mAPIService;
    RelativeLayout progressLayout;
    TextView textview_productName, textview_productAmount, textview_description;
    FancyButton button_addToCart;
    /**
     * Backs the unit spinner: index 0 is a placeholder unit with id "0", followed by the reply's
     * units in order, so spinner position n is list entry n.
     */
    private List<UnitListDao> unitListDaoList;
    private AdapterForSpinnerUnitQty adapterForSpinnerUnitQty;
    /**
     * unitQtyId follows the spinner selection and stays null until something is selected; qty
     * holds the stepper's latest nonzero value as a string for the increment/decrement request; a
     * null userId means no user is logged in.
     */
    private String unitQtyId, userId, qty;
    private TextView textViewLoginToSee;
    /**
     * Read once from preferences in onCreateView and sent with every cart request.
     */
    String appId, providerId;
    MenuItem menuItem;
    /**
     * icon is the cart menu item's layered drawable, and badge is the count layer placed inside it
     * at ic_group_count.
     */
    LayerDrawable icon;
    CountDrawable badge;
    private ViewPager viewPager;
    /**
     * dotscount equals the number of product images, and dots[i] is the indicator for pager page
     * i.
     */
    private int dotscount;
    private ImageView[] dots;
    private LinearLayout sliderDotspanel;
    /**
     * Image names from the details reply in pager order; cleared before each fill so a reply does
     * not append to an older list.
     */
    ArrayList<String> arrayListImage = new ArrayList<>();
    private Spinner spinnerUnitQty;
    private ElegantNumberButton number_button;
    /** The unit of the cart line that the stepper shows, kept from the add request. */
    private String cartUnitId;
    /**
     * Created once and final, so onDestroyView clears it rather than unsubscribing it; in RxJava 1
     * a cleared composite still accepts new subscriptions if the view is created again.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_product_details, container, false);
        textview_productName = (TextView) view.findViewById(R.id.textview_productName);
        progressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
        textview_productAmount = (TextView) view.findViewById(R.id.textview_productAmount);
        textview_description = (TextView) view.findViewById(R.id.textview_description);
        button_addToCart = (FancyButton) view.findViewById(R.id.button_addToCart);
        viewPager = (ViewPager) view.findViewById(R.id.viewPager);
        sliderDotspanel = (LinearLayout) view.findViewById(R.id.SliderDots);
        spinnerUnitQty = (Spinner) view.findViewById(R.id.spinner_qty_unit);
        textViewLoginToSee = (TextView) view.findViewById(R.id.textview_logintosee);
        number_button = (ElegantNumberButton) view.findViewById(R.id.number_button);

        mAPIService = ApiUtils.getAPIService();
        unitListDaoList = new ArrayList<UnitListDao>();
        // These ids may be null when nothing is stored; the requests below substitute "0" for a
        // null user id in the details and add calls.
        appId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);

        // A logged-out user sees no price, unit spinner or add button, only a prompt that opens
        // the login screen.
        if (userId != null) {
            button_addToCart.setVisibility(View.VISIBLE);
            spinnerUnitQty.setVisibility(View.VISIBLE);
            textview_productAmount.setVisibility(View.VISIBLE);
            textViewLoginToSee.setVisibility(View.GONE);
        } else {
            button_addToCart.setVisibility(View.GONE);
            spinnerUnitQty.setVisibility(View.GONE);
            textview_productAmount.setVisibility(View.GONE);
            textViewLoginToSee.setVisibility(View.VISIBLE);
        }

        spinnerUnitQty.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes unitListDaoList directly, so the adapter must be built on
                // this same list in the same order. With units A and B in the reply the list is
                // [placeholder, A, B], and position 2 gives B's unit id, while position 0 gives
                // "0".
                unitQtyId = unitListDaoList.get(position).getUnitId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Bundle bundle = this.getArguments();
        // Without arguments no details are fetched, productId stays null and the screen keeps its
        // empty layout.
        if (bundle != null) {
            Log.i("Provision Store", "bundle: " + bundle);
            productId = bundle.getString("productId");
            Log.i("Provision Store", "productId: " + productId);

            jsonCallForGetProductDetails();
        }
        //cart count
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();
        Drawable reuse = icon.findDrawableByLayerId(R.id.ic_group_count);
        // Reusing the CountDrawable already in the layer means every instance of this fragment
        // writes counts to the same badge instead of installing a new one each time.
        if (reuse != null && reuse instanceof CountDrawable) {
            badge = (CountDrawable) reuse;
        } else {
            badge = new CountDrawable(getActivity());
        }
        //for count
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);


        button_addToCart.setOnClickListener((View view1) -> {
            // Rejects a null unit and the placeholder "0". On a valid unit the stepper appears at
            // 1 before the server answers; the add request's error and failure handlers put the
            // add button back.
            if (unitQtyId != null && !unitQtyId.equalsIgnoreCase("0")) {
                jsonCallForUpdateCartList();
                button_addToCart.setVisibility(View.GONE);
                number_button.setVisibility(View.VISIBLE);
                number_button.setNumber("1");
            } else {
                Toasty.error(getActivity(), "Select Quantity", Toast.LENGTH_SHORT).show();
            }
        });

        textViewLoginToSee.setOnClickListener((View view12) -> startActivity(new Intent(getActivity(), LoginActivity.class)));



        number_button.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                Log.i("Provision Store", String.format("oldValue: %d   newValue: %d", oldValue, newValue));
                // Reaching 0 hides the stepper and deletes the cart line. Any other value is sent
                // as the new absolute quantity, with oldValue kept so a failed request can restore
                // it: going from 2 to 3 sends qty "3", and on error the stepper shows 2 again.
                if (newValue == 0) {
                    button_addToCart.setVisibility(View.VISIBLE);
                    number_button.setVisibility(View.GONE);
                    jsonCallForDeletCartItem();
                } else {
                    qty = String.valueOf(newValue);
                    jsonCallForCartIncDec(oldValue);
                }
            }
        });

        return view;
    }

    @Override
    public void onDestroyView() {
        // Unsubscribes every pending request so that no late reply touches views of a destroyed
        // view hierarchy.
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Sends productId with the user id, or "0" when logged out, and shows the progress overlay
     * until onNext or onError hides it.
     */
    public void jsonCallForGetProductDetails() {
        progressLayout.setVisibility(View.VISIBLE);
        ProductDetailsDao productDetailsDao = new ProductDetailsDao();
        productDetailsDao.setProductId(productId);
        if (userId != null) {
            productDetailsDao.setUserId(userId);
        } else {
            productDetailsDao.setUserId("0");
        }

        subscriptions.add(mAPIService.getProductDetails(productDetailsDao).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ProductDetailsDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(ProductDetailsDao productDetailsDao) {
                        progressLayout.setVisibility(View.GONE);
                        productid = productDetailsDao.getProductId();
                        String productname = productDetailsDao.getProductName();
                        String productdescription = productDetailsDao.getProductDesc();
                        productprice = productDetailsDao.getPrice();
                        String promocode = productDetailsDao.getIsPromocode();

                        // The placeholder goes first so that spinner position 0 always means that
                        // no unit has been picked.
                        UnitListDao unitListDao = new UnitListDao("0", "Qty In Units", "0");
                        unitListDaoList.add(unitListDao);
                        // When the reply has no units list, only the placeholder remains and the
                        // add button keeps refusing with "Select Quantity".
                        if (productDetailsDao.getUnitslist() != null) {
                            for (int i = 0; i < productDetailsDao.getUnitslist().size(); i++) {
                                UnitListDao unitListDao1 = new UnitListDao(productDetailsDao.getUnitslist().get(i).getUnitId(), productDetailsDao.getUnitslist().get(i).getUnitName(), productDetailsDao.getUnitslist().get(i).getUnitpId());
                                unitListDaoList.add(unitListDao1);
                            }
                        }

                        adapterForSpinnerUnitQty = new AdapterForSpinnerUnitQty(getActivity(), unitListDaoList);
                        spinnerUnitQty.setAdapter(adapterForSpinnerUnitQty);


                        arrayListImage.clear();
                        for (String imagename : productDetailsDao.getImages()) {
                            String imgname = String.valueOf(imagename);
                            arrayListImage.add(imgname);
                        }

                        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getActivity(), arrayListImage);
                        viewPager.setAdapter(viewPagerAdapter);

                        dotscount = arrayListImage.size();
                        dots = new ImageView[dotscount];

                        // Each dot starts inactive and is added with 8-pixel left and right
                        // margins; margins in LayoutParams are pixels, not dp.
                        for (int i = 0; i < dotscount; i++) {

                            dots[i] = new ImageView(getActivity());
                            dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));

                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                            params.setMargins(8, 0, 8, 0);

                            sliderDotspanel.addView(dots[i], params);
                        }

                        // With no images there are no dots, so the first-dot highlight is skipped
                        // to avoid indexing an empty array.
                        if (dotscount > 0) {
                            dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                        }

                        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int i, float v, int i1) {

                            }

                            @Override
                            public void onPageSelected(int i) {

                                // Resets every dot and then highlights the one for the selected
                                // page; this relies on the pager showing exactly the entries of
                                // arrayListImage, so that page i always has a dots[i].
                                for (int j = 0; j < dotscount; j++) {
                                    dots[j].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.non_active_dot));
                                }
                                dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                            }

                            @Override
                            public void onPageScrollStateChanged(int i) {

                            }
                        });

                        textview_productName.setText(productname);
                        textview_description.setText(productdescription);
                        // Shows the raw price string after an "Rs." prefix, so a price of "120"
                        // appears as "Rs.120".
                        textview_productAmount.setText("Rs." + productprice);
                    }
                }));


    }

    /**
     * Adds the product with quantity 1 for the selected unit and the price from the details reply;
     * the caller has already switched the view to the stepper.
     */
    public void jsonCallForUpdateCartList() {
        progressLayout.setVisibility(View.VISIBLE);
        UpdateCartDao updateCartDao = new UpdateCartDao();
        updateCartDao.setAppId(appId);
        updateCartDao.setProviderId(providerId);
        updateCartDao.setProductId(productId);
        updateCartDao.setSinglePrice(productprice);
        updateCartDao.setQuantity("1");
        updateCartDao.setUnitId(unitQtyId);
        // Copying the unit here ties later stepper and delete requests to the line just added,
        // even if the spinner selection changes afterwards.
        cartUnitId = unitQtyId;
        if (userId != null) {
            updateCartDao.setUserId(userId);
        } else {
            updateCartDao.setUserId("0");
        }

        subscriptions.add(mAPIService.getUpdatetempcartbyAppId(updateCartDao).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UpdateCartDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        // The stepper was shown before the reply; the add button comes back.
                        button_addToCart.setVisibility(View.VISIBLE);
                        number_button.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(UpdateCartDao updateCartDao) {
                        progressLayout.setVisibility(View.GONE);
                        String code = updateCartDao.getCode();
                        String message = updateCartDao.getMessage();

                        // Code "1" means the line was added: the server's cart count is stored in
                        // preferences and shown on the badge. Any other code restores the add
                        // button and shows the server's message.
                        if (code.equalsIgnoreCase("1")) {
                            String addtoCartCount = updateCartDao.getCartproductcount();
                            PreferenceHandler.storePreference(getActivity(), Myconstants.cartCount, addtoCartCount);
                            badge.setCount(addtoCartCount);

                            Toasty.success(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                        } else {
                            button_addToCart.setVisibility(View.VISIBLE);
                            number_button.setVisibility(View.GONE);
                            Toasty.error(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                        }

                    }
                }));
    }

    /**
     * Removes this product for the unit it was added with. The request pairs the product id with
     * the unit id.
     */
    private void jsonCallForDeletCartItem() {
        // Runs only when the stepper has reached 0, after the view has already switched back to
        // the add button.
        progressLayout.setVisibility(View.VISIBLE);
        DeleteCartDao deleteCartDao = new DeleteCartDao();
        deleteCartDao.setAppId(appId);
        deleteCartDao.setProviderid(providerId);
        deleteCartDao.setProductId(productId);
        deleteCartDao.setUserId(userId);
        deleteCartDao.setUnitid(cartUnitId);

        subscriptions.add(mAPIService.getDeleteCartProductbyAppId(deleteCartDao).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteCartDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        // The line is still in the cart: the stepper comes back at 1, the only
                        // value it steps down to 0 from.
                        button_addToCart.setVisibility(View.GONE);
                        number_button.setVisibility(View.VISIBLE);
                        number_button.setNumber("1");
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(DeleteCartDao deleteCartDao) {
                        progressLayout.setVisibility(View.GONE);
                        String code = deleteCartDao.getCode();
                        String message = deleteCartDao.getMessage();

                        // On code "1" the badge and the stored count take the server's new count;
                        // on any other code only the server's message is shown and the view stays
                        // as set before the request.
                        if (code.equalsIgnoreCase("1")) {
                            //Update the cart badge count
                            String addtoCartCount = deleteCartDao.getCartproductcount();
                            PreferenceHandler.storePreference(getActivity(), Myconstants.cartCount, addtoCartCount);
                            badge.setCount(addtoCartCount);
                            Toasty.success(getActivity(), message, Toast.LENGTH_SHORT, true).show();

                        } else {
                            Toasty.error(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                }));
    }

    /**
     * Sends qty as the new absolute quantity for cartUnitId, not as a step; oldValue is captured
     * so the error handler can undo the stepper's change.
     */
    private void jsonCallForCartIncDec(int oldValue) {
        progressLayout.setVisibility(View.VISIBLE);
        CartIncDecDao cartIncDecDao = new CartIncDecDao();
        cartIncDecDao.setAppId(appId);
        cartIncDecDao.setProductid(productId);
        cartIncDecDao.setProviderid(providerId);
        cartIncDecDao.setQuantity(qty);
        cartIncDecDao.setUserid(userId);
        cartIncDecDao.setUnitid(cartUnitId);

        subscriptions.add(mAPIService.getIncrementCartByAppId(cartIncDecDao).
                subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CartIncDecDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        // The cart keeps the old quantity, so the stepper shows it again.
                        number_button.setNumber(String.valueOf(oldValue));
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CartIncDecDao cartIncDecDao1) {
                        // On success only the overlay is hidden, because the stepper already shows
                        // the new value; the badge and the stored cart count are not changed here.
                        progressLayout.setVisibility(View.GONE);
                        String subtoal = cartIncDecDao1.getSubtotal();
                        String grandtoal = cartIncDecDao1.getGrandtotal();
                        String deliverycharge = cartIncDecDao1.getTotalDeliverycharge();
                    }
                }));
    }

}
