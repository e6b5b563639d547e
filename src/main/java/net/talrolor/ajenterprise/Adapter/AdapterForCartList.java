/*
 * Shows the cart lines, each with an image, a name and unit, a price and a quantity stepper, and
 * sends deletes and quantity changes to the API. Both actions copy the row's product and unit ids
 * into the shared fields productId, unitId and qty, which the request methods read, so each
 * request must follow its own field updates. After a change, jsonCallForGetCartList fetches the
 * cart again and gives the fragment a new adapter built on the fresh list instead of updating this
 * one. Results go to CartFragment's static views: the progress overlay, the totals, the badge and
 * the empty-cart text.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.CartFragment;
import net.talrolor.ajenterprise.PojoClass.PojoForCartList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CartIncDecDao;
import net.talrolor.ajenterprise.model.CartListDao;
import net.talrolor.ajenterprise.model.DeleteCartDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdapterForCartList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Replaced by the caller's list in the constructor; jsonCallForGetCartList clears that list
     * and then points this field at the reply's list.
     */
    List<PojoForCartList> data = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    Typeface typefaceRegular;
    String productId, userId;
    /**
     * qty holds the stepper's new value as text, set just before jsonCallForCartIncDec sends it.
     */
    String providerId,qty,unitId,appId;
    private ApiService mAPIService;

    public AdapterForCartList(Context applicationContext, List<PojoForCartList> data) {
        this.context = applicationContext;
        inflater = LayoutInflater.from(applicationContext);
        this.data = data;
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);
        // appId comes from the androidId preference and is sent with every cart request in this
        // class.
        appId = PreferenceHandler.getPreferenceFromString(context, Myconstants.androidId);
        mAPIService = ApiUtils.getAPIService();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.cart_list_item, viewGroup, false);
        AdapterForCartList.MyHolder holder = new AdapterForCartList.MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        MyHolder holder = (MyHolder) viewHolder;

        // Only the first image is loaded, so each line needs at least one image; an empty array
        // throws when index 0 is read.
        String[] product_image = data.get(i).getProductImage();
        final String product_name = data.get(i).getProductName();
        // The name and unit are joined by a dash with two spaces on each side, for example "Rice
        // -  (1 kg)".
        holder.textview_productName.setText(String.format("%s  -  (%s)", product_name, data.get(i).getUnitName()));
        Glide.with(context)
                .load(product_image[0])
                .into(holder.image_product);
        holder.textview_productAmount.setText("Rs." + data.get(i).getTotalPrice());
        holder.number_button.setNumber(data.get(i).getProductQty());

        holder.textview_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The ids are read when the click happens, using the position this row had when it
                // was bound.
                productId = data.get(i).getProductId();
                unitId = data.get(i).getUnitId();
                Log.i("Provision Store", "productid: " + productId);
                jsonCallForDeletCartItem();

            }
        });
        // Each change sends the new quantity, and oldValue is passed along so that a failed call
        // can put the stepper back.
        holder.number_button.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                Log.i("Provision Store", String.format("oldValue: %d   newValue: %d", oldValue, newValue));
                productId = data.get(i).getProductId();
                unitId = data.get(i).getUnitId();
                qty=String.valueOf(newValue);
               jsonCallForCartIncDec(view, oldValue);
            }
        });




    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView image_product;
        TextView textview_productName;
        TextView textview_productAmount, textview_delete;
        ElegantNumberButton number_button;

        public MyHolder(View itemView) {
            super(itemView);
            image_product = itemView.findViewById(R.id.image_product);
            textview_productName = itemView.findViewById(R.id.textview_productName);
            number_button = itemView.findViewById(R.id.number_button);
            textview_productAmount = itemView.findViewById(R.id.textview_productAmount);
            textview_delete = itemView.findViewById(R.id.textview_delete);
        }
    }

    /**
     * Deletes productId/unitId for this user, provider and app. On success it stores and shows the
     * new cart count, then reloads the list.
     */
    public void jsonCallForDeletCartItem() {
        // The overlay stays visible until onError or onNext hides it.
        CartFragment.progressLayout.setVisibility(View.VISIBLE);
        DeleteCartDao deleteCartDao = new DeleteCartDao();
        deleteCartDao.setAppId(appId);
        deleteCartDao.setProviderid(providerId);
        deleteCartDao.setProductId(productId);
        deleteCartDao.setUserId(userId);
        deleteCartDao.setUnitid(unitId);
        mAPIService.getDeleteCartProductbyAppId(deleteCartDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeleteCartDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CartFragment.progressLayout.setVisibility(View.GONE);
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(DeleteCartDao deleteCartDao) {
                        CartFragment.progressLayout.setVisibility(View.GONE);
                        String code = deleteCartDao.getCode();
                        String message = deleteCartDao.getMessage();

                        // Only code "1" counts as success; any other code shows the server's
                        // message and leaves the list unchanged.
                        if (code.equalsIgnoreCase("1")) {
                            String cartCount = deleteCartDao.getCartproductcount();
                            // The new count is stored in preferences and also shown on the cart
                            // badge.
                            PreferenceHandler.storePreference(context, Myconstants.cartCount, cartCount);
                            CartFragment.badge.setCount(cartCount);
                            Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();

                                // The cart is reloaded so the deleted line disappears and the
                                // totals are refreshed.
                                jsonCallForGetCartList();

                        } else {
                            Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
    }

    /**
     * Fetches the cart for this app, provider and user and rebuilds the list on CartFragment,
     * showing the empty-cart text when the reply has no lines.
     */
    public void jsonCallForGetCartList() {
        CartFragment.progressLayout.setVisibility(View.VISIBLE);
        CartListDao cartListDao = new CartListDao();
        cartListDao.setAppId(appId);
        cartListDao.setProviderId(providerId);
        // With no stored user, "0" is sent as the user id.
        if (userId != null) {
            cartListDao.setUserId(userId);
        } else {
            cartListDao.setUserId("0");
        }

        mAPIService.getCartList(cartListDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CartListDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CartFragment.progressLayout.setVisibility(View.GONE);
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CartListDao cartListDao) {

                        CartFragment.progressLayout.setVisibility(View.GONE);
                        String sub_total = cartListDao.getSubtotal();
                        // Kept for the checkout's minimum amount check, as the first load does.
                        CartFragment.subTotal = sub_total;
                        String grandTotal = cartListDao.getGrandtotal();


                        // This clears the old list, which is the same list the caller passed in,
                        // and then replaces it with the reply's list.
                        data.clear();
                        data = cartListDao.getPojoForCartLists();
                        // A null list stands for an empty cart, so the totals text is updated only
                        // when lines are present.
                        if (data != null) {
                            CartFragment.textview_subTotal.setText("Rs." + sub_total);
                            CartFragment.textview_grandTotal.setText("Rs." + grandTotal);

                        }
                        if (data != null) {
                            CartFragment.textview_noProducts.setVisibility(View.GONE);
                            CartFragment.layout_main.setVisibility(View.VISIBLE);
                            // A new adapter is attached instead of notifying this one, so this
                            // instance and its shared fields are no longer in use after the
                            // reload.
                            AdapterForCartList adapterForCartList = new AdapterForCartList(context, data);
                            CartFragment.recyclerview_cartList.setAdapter(adapterForCartList);
                            CartFragment.recyclerview_cartList.setLayoutManager(new LinearLayoutManager(context));
                        } else {

                            CartFragment.textview_noProducts.setVisibility(View.VISIBLE);
                            CartFragment.layout_main.setVisibility(View.GONE);
                        }
                    }
                });
    }
    /**
     * Sets the line to qty units and shows the reply's totals at once. It then reloads the cart
     * whether code is "1" or not, so rows match the server either way. On failure the stepper goes
     * back to oldValue.
     */
    public void jsonCallForCartIncDec(final ElegantNumberButton stepper, final int oldValue) {

        // The overlay stays visible until onError or onNext hides it.
        CartFragment.progressLayout.setVisibility(View.VISIBLE);
        CartIncDecDao cartIncDecDao = new CartIncDecDao();
        cartIncDecDao.setAppId(appId);
        cartIncDecDao.setProductid(productId);
        cartIncDecDao.setProviderid(providerId);
        cartIncDecDao.setQuantity(qty);
        cartIncDecDao.setUserid(userId);
        cartIncDecDao.setUnitid(unitId);

        mAPIService.getIncrementCartByAppId(cartIncDecDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CartIncDecDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        CartFragment.progressLayout.setVisibility(View.GONE);
                        // Puts the stepper back to the value it had before the change, because the
                        // server did not take the new quantity.
                        stepper.setNumber(String.valueOf(oldValue));
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CartIncDecDao cartIncDecDao) {

                        CartFragment.progressLayout.setVisibility(View.GONE);
                        // Totals from the reply are shown before the code is checked, so they
                        // update even when the code is not "1".
                        String subTotal = cartIncDecDao.getSubtotal();
                        // Kept for the checkout's minimum amount check, just as the list reload
                        // keeps it.
                        CartFragment.subTotal=cartIncDecDao.getSubtotal();
                        String grandTotal = cartIncDecDao.getGrandtotal();
                        cartIncDecDao.getTotalDeliverycharge();
                        CartFragment.textview_subTotal.setText("Rs." + subTotal);
                        CartFragment.textview_grandTotal.setText("Rs." + grandTotal);

                        String code = cartIncDecDao.getCode();
                        if (code.equalsIgnoreCase("1")) {
                            Toasty.success(context, cartIncDecDao.getMessage(), Toast.LENGTH_SHORT, true).show();
                            // Reloads so each line's price matches the new quantity.
                            jsonCallForGetCartList();

                        } else {
                            Toasty.error(context, cartIncDecDao.getMessage(), Toast.LENGTH_SHORT, true).show();
                            // Reloads here too, so the rows are reset to the server's quantities
                            // after a rejected change.
                            jsonCallForGetCartList();
                        }
                    }
                });
    }

}
