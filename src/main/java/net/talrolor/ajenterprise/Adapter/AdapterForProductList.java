/*
 * Shows a product list with prices for signed-in users, opens a product's details on tap, and
 * keeps a remote cart in step through three calls: add, delete and set quantity. Each row switches
 * between an Add button and an ElegantNumberButton stepper. Add shows the stepper at 1, a stepper
 * value of 0 deletes the item and brings Add back, and any other value sends that value as the new
 * quantity. Each call runs on the RxJava io scheduler and answers on the main thread, where it
 * hides the static ProductListFragment.progressLayout. Cart counts returned by add and delete are
 * saved to preferences and drawn on the cart badge in HomePageActivity.menu, which must already
 * exist when the adapter is built.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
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
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.cepheuen.elegantnumberbutton.view.ElegantNumberButton;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Fragments.ProductDetailsFragment;
import net.talrolor.ajenterprise.Fragments.ProductListFragment;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.PojoClass.PojoForProductList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.Utils.Utility;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CartIncDecDao;
import net.talrolor.ajenterprise.model.DeleteCartDao;
import net.talrolor.ajenterprise.model.UnitListDao;
import net.talrolor.ajenterprise.model.UpdateCartDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Product list rows: name and image always; price, unit spinner and Add button only when a user id
 * is stored. The three cart calls read the adapter-wide fields productId, productPrice, qty and
 * unitId, so each handler sets them just before calling, unitId from its own row's spinner.
 */
public class AdapterForProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context context;
    /**
     * This is the caller's own list, not a copy, so filter's clear and refill changes the caller's
     * list too.
     */
    List<PojoForProductList> data = new ArrayList<>();
    Typeface typefaceRegular;
    /**
     * qty is only written by the stepper handler, just before the quantity call reads it.
     */
    String qty, productId, productPrice;
    private String userId, unitId;
    private ApiService mAPIService;
    String appId, providerId;
    private List<UnitListDao> unitListDaoFullList;
    private AdapterForUnitQtyList adapterForUnitQtyList;
    /**
     * Snapshot taken once in the constructor; filter always searches this copy, so products added
     * to data afterwards never come back after a search.
     */
    List<PojoForProductList> fullArrayList = new ArrayList<>();
    /**
     * "0" means no unit chosen, the same unit p id the placeholder row in AdapterForUnitQtyList
     * carries. It is one value for the whole adapter and holds the last real choice made in any
     * row; Add reads its own row's spinner instead.
     */
    private String unitPId = "0";
    /**
     * Maps a row position to the spinner index of the last real unit picked in it, so a rebound
     * row shows that unit again. The key is the adapter position, not the product.
     */
    Map<Integer, Integer> mSpinnerSelectedItem = new HashMap<>();
    MenuItem menuItem;
    LayerDrawable icon;
    CountDrawable badge;
    FragmentManager manager;

    public AdapterForProductList(Context context, List<PojoForProductList> data, FragmentManager manager) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // Add all the products to this new array.
        fullArrayList.addAll(data);

        this.data = data;
        this.manager = manager;

        // A null userId means no one is signed in. onBindViewHolder uses it to hide price, spinner
        // and Add, and jsonCallForUpdateCartList uses it to send "0" instead.
        appId = PreferenceHandler.getPreferenceFromString(context, Myconstants.androidId);
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);

        /**
         * update cart count
         * */
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();
        Drawable drawable = icon.findDrawableByLayerId(R.id.ic_group_count);

        // Reuses a CountDrawable already in the layer so the count already shown on the badge
        // stays. Otherwise a fresh badge is put into the layer below.
        if (drawable != null && drawable instanceof CountDrawable) {
            badge = (CountDrawable) drawable;
        } else {
            badge = new CountDrawable(context);
        }

        // mutate gives this icon its own drawable state, so changing the badge layer does not
        // affect other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);

        // Activate api service interface.
        mAPIService = ApiUtils.getAPIService();

        // Only a starting value; onBindViewHolder replaces it with each row's unit list before
        // building that row's spinner adapter.
        unitListDaoFullList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        View view = inflater.inflate(R.layout.product_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final MyHolder myHolder = (MyHolder) holder;
        // Only the first image is loaded; a product with an empty image array would throw at
        // productImage[0].
        String[] productImage = data.get(position).getProductImage();
        unitListDaoFullList = data.get(position).getUnitslist();

        myHolder.textview_productName.setText(data.get(position).getProductName());
        // Every bind resets a signed-in row to Add visible and stepper hidden, so a stepper count
        // is not kept when a row is bound again.
        if (userId != null) {
            myHolder.textViewLoginToSee.setVisibility(View.GONE);
            myHolder.textview_productAmount.setVisibility(View.VISIBLE);
            myHolder.spinnerQtyUnit.setVisibility(View.VISIBLE);

            myHolder.textview_productAmount.setText("Rs." + data.get(position).getProductPrice());
            myHolder.textview_add.setVisibility(View.VISIBLE);
            myHolder.number_button.setVisibility(View.GONE);
        } else {
            myHolder.textViewLoginToSee.setVisibility(View.VISIBLE);
            myHolder.textview_productAmount.setVisibility(View.GONE);
            myHolder.spinnerQtyUnit.setVisibility(View.GONE);
            myHolder.textview_add.setVisibility(View.GONE);
            myHolder.number_button.setVisibility(View.GONE);
        }
        Glide.with(context)
                .load(productImage[0])
                .into(myHolder.image_product);

        myHolder.textViewLoginToSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        // position is fixed when the row is bound and is read when the click happens; it selects
        // which product id goes into the details fragment's arguments. commitAllowingStateLoss
        // lets the swap run even after the activity state is saved, but then it is not restored.
        myHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", data.get(position).getProductId());
                ProductDetailsFragment detailsFragment = new ProductDetailsFragment();
                detailsFragment.setArguments(bundle);
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, detailsFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commitAllowingStateLoss();
            }
        });

        myHolder.textview_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add needs a unit chosen in this very row's spinner: the part
                // Utility.splitSlashvallue takes from its unit p id must equal this row's product id.
                UnitListDao unit = (UnitListDao) myHolder.spinnerQtyUnit.getSelectedItem();
                // Index 0 of every spinner is the placeholder whose unit p id is "0", so this
                // catches a row where no unit was picked.
                if (!unit.getUnitpId().equalsIgnoreCase("0")) {

                    String unitProductId = Utility.splitSlashvallue(unit.getUnitpId());
                    if (unitProductId.equalsIgnoreCase(data.get(position).getProductId())) {
                        // Set before the call, which reads these fields rather than taking them
                        // as arguments.
                        productId = data.get(position).getProductId();
                        productPrice = data.get(position).getProductPrice();
                        unitId = unit.getUnitId();

                        // The call runs in the background while the row switches to the stepper at
                        // once. Its onError switches the row back to Add.
                        jsonCallForUpdateCartList(myHolder);
                        myHolder.textview_add.setVisibility(View.GONE);
                        myHolder.number_button.setVisibility(View.VISIBLE);
                        // Starts at 1 to match the quantity "1" that jsonCallForUpdateCartList
                        // sends.
                        myHolder.number_button.setNumber("1");

                    } else {
                        Toasty.error(context, "Select Quantity", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toasty.error(context, "Select Quantity", Toast.LENGTH_SHORT).show();
                }
            }
        });

        myHolder.number_button.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                Log.i("Provision Store", String.format("oldValue: %d   newValue: %d", oldValue, newValue));

                // Both ids are set from this row before either call below reads the shared fields.
                productId = data.get(position).getProductId();
                // The unit chosen in this row's own spinner, not the last one chosen in any row.
                unitId = ((UnitListDao) myHolder.spinnerQtyUnit.getSelectedItem()).getUnitId();
                // At 0 the row goes back to Add before the server answers.
                // jsonCallForDeletCartItem's onError puts the stepper back at 1.
                if (newValue == 0) {
                    myHolder.textview_add.setVisibility(View.VISIBLE);
                    myHolder.number_button.setVisibility(View.GONE);

                    jsonCallForDeletCartItem(myHolder);
                } else {
                    // The absolute value is sent, not the change. For example, 2 to 3 sends qty
                    // "3", and oldValue 2 is kept so a failed call can set the stepper back to 2.
                    qty = String.valueOf(newValue);
                    jsonCallForCartIncDec(view, oldValue);
                }
            }
        });

        // A new spinner adapter is built on every bind from this row's units, with the placeholder
        // at index 0, so the default selection is "no unit".
        adapterForUnitQtyList = new AdapterForUnitQtyList(context, unitListDaoFullList);
        myHolder.spinnerQtyUnit.setAdapter(adapterForUnitQtyList);

        // Saved indexes count the placeholder, so index 1 is the row's first real unit.
        if (mSpinnerSelectedItem.containsKey(position)) {
            myHolder.spinnerQtyUnit.setSelection(mSpinnerSelectedItem.get(position));
        }

        myHolder.spinnerQtyUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position1, long id) {
                UnitListDao item = (UnitListDao) myHolder.spinnerQtyUnit.getSelectedItem();
                // Picking the placeholder saves nothing, so an earlier real choice stays in the
                // map and the shared unit fields keep their last real values.
                if (!item.getUnitpId().equalsIgnoreCase("0")) {
                    unitId = item.getUnitId();
                    unitPId = item.getUnitpId();
                    Log.v("unitPId", unitPId);

                    // position is the row, position1 is the index inside that row's spinner.
                    mSpinnerSelectedItem.put(position, position1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The static ProductListFragment.textview_noProducts must exist before this is called.
     * Matching is a case-insensitive substring test against the snapshot in fullArrayList.
     */
    public void filter(String charText) {

        // Lowercase the input text for better search functionality.
        charText = charText.toLowerCase(Locale.getDefault());

        // Hide no info text.
        ProductListFragment.textview_noProducts.setVisibility(View.GONE);

        // All the products are initially in "data", now we clear the data list.
        data.clear();

        // If the text is empty add all the products to this new data list.
        if (charText.length() == 0) {
            data.addAll(fullArrayList);
            ProductListFragment.textview_noProducts.setVisibility(View.GONE);
        } else {
            for (PojoForProductList productSearch : fullArrayList) {
                // Example: the query "ric" matches "Basmati Rice", because both sides are
                // lowercased in the default locale.
                if (productSearch.getProductName().toLowerCase(Locale.getDefault()).contains(charText)) {
                    ProductListFragment.textview_noProducts.setVisibility(View.GONE);
                    data.add(productSearch);
                }

                // This runs once per product, so the no-products text left showing is decided by
                // the last pass. If fullArrayList is empty the loop never runs and the text stays
                // hidden.
                if (data.size() == 0) {
                    // There are no products.
                    ProductListFragment.textview_noProducts.setVisibility(View.VISIBLE);
                } else {
                    ProductListFragment.textview_noProducts.setVisibility(View.GONE);
                }
            }
        }

        // Rebinds every row against the refilled data, which also rebuilds every spinner adapter.
        notifyDataSetChanged();
    }

    /**
     * Every position gets its own view type, so RecyclerView only reuses a holder for the position
     * it was first made for. onCreateViewHolder ignores the type and inflates the same layout each
     * time.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView textview_productName, textview_productAmount, textViewLoginToSee, textview_add;
        ImageView image_product;
        private Spinner spinnerQtyUnit;
        ElegantNumberButton number_button;

        public MyHolder(View itemView) {
            super(itemView);
            image_product = itemView.findViewById(R.id.image_product);
            textview_productName = itemView.findViewById(R.id.textview_productName);
            textview_productAmount = itemView.findViewById(R.id.textview_productAmount);
            textViewLoginToSee = itemView.findViewById(R.id.textview_logintosee);
            textview_add = itemView.findViewById(R.id.textview_add);
            number_button = itemView.findViewById(R.id.number_button);
            spinnerQtyUnit = itemView.findViewById(R.id.spinner_qty_unit);
        }
    }


    /**
     * Adds productId with unitId at quantity "1"; a user id of "0" is sent when none is stored.
     * On failure the row gets its Add button back.
     */
    public void jsonCallForUpdateCartList(final MyHolder myHolder) {
        // Every branch of the subscriber below hides this layout again, except onCompleted.
        ProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        UpdateCartDao updateCartDao = new UpdateCartDao();
        updateCartDao.setAppId(appId);
        updateCartDao.setProviderId(providerId);
        updateCartDao.setProductId(productId);
        updateCartDao.setSinglePrice(productPrice);
        updateCartDao.setUnitId(unitId);
        // Quantity is always "1" here; later changes go through jsonCallForCartIncDec.
        updateCartDao.setQuantity("1");
        if (userId != null) {
            updateCartDao.setUserId(userId);
        } else {
            updateCartDao.setUserId("0");
        }

        mAPIService.getUpdatetempcartbyAppId(updateCartDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<UpdateCartDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                myHolder.textview_add.setVisibility(View.VISIBLE);
                myHolder.number_button.setVisibility(View.GONE);
                Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(UpdateCartDao updateCartDao) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                String code = updateCartDao.getCode();
                String message = updateCartDao.getMessage();
                // Only code "1" counts as success, and only then is the returned count both saved
                // to preferences and shown on the badge; any other code just shows the server
                // message.
                if (code.equalsIgnoreCase("1")) {
                    String cartproductcount = updateCartDao.getCartproductcount();

                    PreferenceHandler.storePreference(context, Myconstants.cartCount, cartproductcount);
                    // update the cart count.
                    badge.setCount(cartproductcount);
                    Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();

                } else {
                    Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    /**
     * Removes the productId and unitId pair from the cart; the stored user id is sent as it is,
     * null included. On failure the row gets its number button back at 1, the only value the
     * stepper deletes from.
     */
    public void jsonCallForDeletCartItem(final MyHolder myHolder) {
        ProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        DeleteCartDao deleteCartDao = new DeleteCartDao();
        deleteCartDao.setAppId(appId);
        deleteCartDao.setProviderid(providerId);
        deleteCartDao.setProductId(productId);
        // Unlike the add call, no "0" is put in when the user id is missing.
        deleteCartDao.setUserId(userId);
        deleteCartDao.setUnitid(unitId);

        mAPIService.getDeleteCartProductbyAppId(deleteCartDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<DeleteCartDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                myHolder.textview_add.setVisibility(View.GONE);
                myHolder.number_button.setVisibility(View.VISIBLE);
                myHolder.number_button.setNumber("1");
                Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(DeleteCartDao deleteRemoveProductDto) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                String code = deleteRemoveProductDto.getCode();
                String message = deleteRemoveProductDto.getMessage();
                // The same success rule as adding: code "1" saves and shows the returned cart
                // count.
                if (code.equalsIgnoreCase("1")) {
                    String cartproductcount = deleteRemoveProductDto.getCartproductcount();

                    PreferenceHandler.storePreference(context, Myconstants.cartCount, cartproductcount);
                    // update the cart count.
                    badge.setCount(cartproductcount);
                    Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                } else {
                    Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                }
            }
        });

    }

    /**
     * Sends qty as the new quantity for productId and unitId; only the progress layout changes
     * when the answer comes. On failure the stepper goes back to oldValue.
     */
    public void jsonCallForCartIncDec(final ElegantNumberButton stepper, final int oldValue) {
        ProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        CartIncDecDao cartIncDecDao = new CartIncDecDao();
        cartIncDecDao.setAppId(appId);
        cartIncDecDao.setProductid(productId);
        cartIncDecDao.setProviderid(providerId);
        cartIncDecDao.setQuantity(qty);
        cartIncDecDao.setUserid(userId);
        cartIncDecDao.setUnitid(unitId);

        mAPIService.getIncrementCartByAppId(cartIncDecDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CartIncDecDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                // Puts the stepper back to the value it had before the change, so the shown count
                // matches what the server last accepted.
                stepper.setNumber(String.valueOf(oldValue));
                Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(CartIncDecDao cartIncDecDao) {
                ProductListFragment.progressLayout.setVisibility(View.GONE);
                cartIncDecDao.getSubtotal();
                cartIncDecDao.getGrandtotal();
                cartIncDecDao.getTotalDeliverycharge();
            }
        });
    }
}
