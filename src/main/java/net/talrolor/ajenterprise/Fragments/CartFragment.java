/*
 * Lists the cart for the current provider and lets a signed-in user go on to checkout once the
 * subtotal exceeds the provider's minimum booking amount. onCreateView binds views into static
 * fields, sets up the toolbar cart badge and starts two requests: the minimum amount and the cart
 * list, whose subtotal is kept in a static string. The checkout tap compares the two, then asks
 * the server to confirm stock before replacing the screen with DeliveryAddressFragment. Every
 * request joins one CompositeSubscription that is cleared when the view is destroyed.
 */
package net.talrolor.ajenterprise.Fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForCartList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.PojoClass.PojoForCartList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CartListDao;
import net.talrolor.ajenterprise.model.CheckQuantityDao;
import net.talrolor.ajenterprise.model.MinimumAmountDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class CartFragment extends Fragment {
    AdapterForCartList adapterForCartList;
    List<PojoForCartList> arrayListCart = new ArrayList<PojoForCartList>();
    /**
     * Static, so these are shared by every instance and reachable without a reference to the
     * fragment; each onCreateView overwrites them with the newest view's widgets.
     */
    public static RecyclerView recyclerview_cartList;
    public static RelativeLayout progressLayout, layout_main;
    public static TextView textview_noProducts, textview_grandTotal, textview_subTotal;
    PojoForCartList pojoForCartList;
    public static CountDrawable badge;
    LayerDrawable icon;
    MenuItem menuItem;
    String appId;
    String providerId;
    private String userId, statusCode;
    private ApiService mAPIService;
    private ElegantNumberButton numberButton;
    /**
     * Subtotal text from the latest cart-list reply; the checkout handler parses it as a double.
     */
    public static String subTotal;
    Button button_checkout;
    /**
     * Stays 0.0 until the minimum-amount reply arrives, so until then any positive subtotal passes
     * the checkout check.
     */
    private double minimumBookingAmt;
    /**
     * Holds each request's subscription; onDestroyView clears it so pending replies do not reach
     * views that are gone.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_cart, container, false);
        appId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        mAPIService = ApiUtils.getAPIService();
        recyclerview_cartList = (RecyclerView) rootView.findViewById(R.id.recyclerview_cartList);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
        textview_noProducts = (TextView) rootView.findViewById(R.id.textview_noProducts);
        button_checkout = (Button) rootView.findViewById(R.id.button_checkout);
        layout_main = (RelativeLayout) rootView.findViewById(R.id.layout_main);
        textview_subTotal = (TextView) rootView.findViewById(R.id.textview_subTotal);
        textview_grandTotal = (TextView) rootView.findViewById(R.id.textview_grandTotal);
        // The home activity's options menu must already exist; the count layer is reused when it
        // is a CountDrawable, otherwise replaced by a new one after mutate() detaches this icon's
        // state.
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();

        Drawable dr = icon.findDrawableByLayerId(R.id.ic_group_count);
        if (dr != null && dr instanceof CountDrawable) {
            badge = (CountDrawable) dr;
        } else {
            badge = new CountDrawable(getActivity());
        }
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        // Both requests start together and share progressLayout, so whichever reply comes first
        // hides the overlay while the other may still be loading.
        jsonCallForGetMinimumAmout();
        jsonCallForGetCartList();
        button_checkout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored user ID counts as signed in; without one the tap opens LoginActivity
                // instead.
                if (PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId) != null) {
                    double subTotalCount = Double.parseDouble((subTotal));
                    // Strict comparison: with a minimum of 500, a subtotal of "500" is refused and
                    // "500.01" passes. The refusal toast reads e.g. "Minimum Amount500.0", since
                    // the double is appended without a space.
                    if (minimumBookingAmt < subTotalCount) {
                        jsonCallForCheckQuantity();
                    }else{
                        Toasty.error(getActivity(),"Minimum Amount"+ minimumBookingAmt, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Intent i = new Intent(getActivity(), LoginActivity.class);
                    startActivity(i);
                }
            }
        });
        return rootView;
    }

    private void jsonCallForCheckQuantity() {
        progressLayout.setVisibility(View.VISIBLE);
        CheckQuantityDao checkQuantityDao = new CheckQuantityDao();
        checkQuantityDao.setProviderid(providerId);
        checkQuantityDao.setUserid(userId);
        subscriptions.add(mAPIService.checkQuantityStatus(checkQuantityDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckQuantityDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CheckQuantityDao checkQuantityDao) {
                        progressLayout.setVisibility(View.GONE);
                        // Code "1" means the stock check passed; the next screen gets deliveryType
                        // "H" as its argument.
                        if (checkQuantityDao.getCode().equalsIgnoreCase("1")) {
                            Bundle bundle = new Bundle();
                            bundle.putString("deliveryType", "H");
                            Fragment deliveryAddressFragment = new DeliveryAddressFragment();
                            deliveryAddressFragment.setArguments(bundle);
                            // Replaces the main content frame and pushes onto the back stack so
                            // Back returns to the cart; commitAllowingStateLoss avoids the
                            // exception a plain commit throws after the state has been saved.
                            FragmentTransaction transaction = getFragmentManager().beginTransaction();
                            transaction.replace(R.id.content_frame, deliveryAddressFragment);
                            transaction.addToBackStack(null);
                            transaction.commitAllowingStateLoss();
                        } else {
                            Toasty.error(getActivity(), checkQuantityDao.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }));
    }

    private void jsonCallForGetMinimumAmout() {
        progressLayout.setVisibility(View.VISIBLE);
        MinimumAmountDao minimumAmountDao = new MinimumAmountDao();
        minimumAmountDao.setProviderId(providerId);
        subscriptions.add(mAPIService.getProviderMinbookingamount(minimumAmountDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MinimumAmountDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(MinimumAmountDao minimumAmountDao) {
                        progressLayout.setVisibility(View.GONE);
                        // The server sends the amount as text; it is parsed once here and kept for
                        // the checkout check.
                        minimumBookingAmt = Double.parseDouble(minimumAmountDao.getMinbookingamt());
                    }
                }));
    }


    public void jsonCallForGetCartList() {
        progressLayout.setVisibility(View.VISIBLE);
        CartListDao cartListDao = new CartListDao();
        cartListDao.setAppId(appId);
        cartListDao.setProviderId(providerId);
        // Without a stored user ID the request sends "0" as the user.
        if (userId != null) {
            cartListDao.setUserId(userId);
        } else {
            cartListDao.setUserId("0");
        }

        subscriptions.add(mAPIService.getCartList(cartListDao)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CartListDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CartListDao cartListDao) {
                        progressLayout.setVisibility(View.GONE);
                        subTotal = cartListDao.getSubtotal();
                        String grandTotal = cartListDao.getGrandtotal();
                        String deliverycharge = cartListDao.getDeliverycharge();
                        String totalDelivery = cartListDao.getTotalDeliverycharge();
                        // Empties the list the previous adapter holds before the reference is
                        // replaced by the reply's list.
                        if (arrayListCart != null) {
                            arrayListCart.clear();
                        }
                        arrayListCart = cartListDao.getPojoForCartLists();


                        // Only a null list counts as empty: an empty list still shows the totals
                        // and main layout with no rows, while null shows the no-products text.
                        if (arrayListCart != null) {
                            textview_subTotal.setText("Rs." + subTotal);
                            textview_grandTotal.setText("Rs." + grandTotal);
                        }

                        if (arrayListCart != null) {
                            textview_noProducts.setVisibility(View.GONE);
                            layout_main.setVisibility(View.VISIBLE);
                            // A new adapter and layout manager are set on every reply.
                            adapterForCartList = new AdapterForCartList(getActivity(), arrayListCart);
                            recyclerview_cartList.setAdapter(adapterForCartList);
                            recyclerview_cartList.setLayoutManager(new LinearLayoutManager(getActivity()));
                        } else {
                            textview_noProducts.setVisibility(View.VISIBLE);
                            layout_main.setVisibility(View.GONE);
                        }
                    }
                }));
    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes pending calls but leaves the CompositeSubscription usable, so a
        // recreated view can add new requests to it.
        subscriptions.clear();
        super.onDestroyView();
    }
}
