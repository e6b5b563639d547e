/*
 * Binds offer products into rows whose controls change the server-side cart. A row's Add button
 * and quantity stepper first write the adapter-wide productId, productPrice, qty and unitId
 * fields, then call one of the three request methods, which read those fields to build the request
 * body, so each field must be set before its request is built. Every request shows the fragment's
 * progress layout and hides it again on both the error and the result path. filter() rebuilds the
 * shown rows from fullArrayList by product name.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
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
import java.util.List;
import java.util.Locale;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Fragments.OfferProductListFragment;
import net.talrolor.ajenterprise.Fragments.ProductDetailsFragment;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Login.LoginActivity;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CartIncDecDao;
import net.talrolor.ajenterprise.model.DeleteCartDao;
import net.talrolor.ajenterprise.model.OfferProductDao;
import net.talrolor.ajenterprise.model.UnitListDao;
import net.talrolor.ajenterprise.model.UpdateCartDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Lists offer products with original and discounted price, a unit spinner and an add/quantity
 * control. Cart requests go through mAPIService and update the cart badge on the home menu icon.
 * data holds the rows shown; fullArrayList holds every row given at construction.
 */
public class AdapterForOfferProductList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    List<OfferProductDao> data = new ArrayList<>();
    List<OfferProductDao> fullArrayList = new ArrayList<>();
    Typeface typefaceRegular;
    /**
     * Used to replace the content frame with product details when a row is tapped.
     */
    FragmentManager manager;
    /**
     * appId and providerId are read from preferences once and go into every cart request. qty
     * holds the stepper's new value and is set just before jsonCallForCartIncDec runs.
     */
    String appId, providerId, qty;
    /**
     * Null means no user is logged in. Rows then hide prices and cart controls, and an add sends
     * "0" as the user id.
     */
    private String userId;
    private ApiService mAPIService;
    /**
     * Set from the row being acted on, right before a request. All rows share them, so they hold
     * the values of the last row used.
     */
    String productId;
    String productPrice;
    MenuItem menuItem;
    LayerDrawable icon;
    /**
     * The count layer of the cart menu icon. Each successful add or delete writes the server's
     * cart count into it.
     */
    CountDrawable badge;
    private AdapterForUnitQtyList adapterForUnitQtyList;
    /**
     * Replaced with the bound row's unit list on every bind, then handed to that row's spinner
     * adapter.
     */
    private List<UnitListDao> unitListDaoFullList;
    private String unitId;

    public AdapterForOfferProductList(Context context, List<OfferProductDao> data, FragmentManager manager) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // All items are copied into fullArrayList before data is kept. filter() clears and
        // refills data, which is the caller's own list, so this copy is the only full set left.
        fullArrayList.addAll(data);
        this.data = data;
        this.manager = manager;
        appId = PreferenceHandler.getPreferenceFromString(context, Myconstants.androidId);
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
        // HomePageActivity.menu must already be set and hold ic_cart, whose icon must be a
        // LayerDrawable, before this adapter is built. Otherwise the constructor throws.
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();
        // An existing CountDrawable in the count layer is reused; otherwise a new one is made.
        // Either way it is set back into that layer below.
        Drawable drawable = icon.findDrawableByLayerId(R.id.ic_group_count);
        if (drawable != null && drawable instanceof CountDrawable) {
            badge = (CountDrawable) drawable;
        } else {
            badge = new CountDrawable(context);
        }
        // mutate() gives this icon its own drawable state, so replacing its count layer does not
        // affect other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        mAPIService = ApiUtils.getAPIService();
        unitListDaoFullList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.offer_product_list_item, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        final MyHolder holder = (MyHolder) holder1;
        // The product must have at least one image; only the first one is shown.
        String[] productImage = data.get(position).getProductImage();
        unitListDaoFullList = data.get(position).getUnitslist();
        holder.textview_productName.setText(data.get(position).getProductName());
        // Logged in: show both prices and the unit spinner, and reset the row to its Add state.
        // The holder may be recycled from a row that was showing its stepper.
        if (userId != null) {
            holder.textViewLoginToSee.setVisibility(View.GONE);
            holder.textview_productAmount.setVisibility(View.VISIBLE);
            holder.textView_discountamout.setVisibility(View.VISIBLE);
            holder.spinnerQtyUnit.setVisibility(View.VISIBLE);
            holder.textview_productAmount.setText("Rs." + data.get(position).getOriginalPrice());
            holder.textView_discountamout.setText("Rs." + data.get(position).getDiscountedPrice());
            // Strike-through is ORed into the existing paint flags, so the original price appears
            // crossed out next to the discounted one.
            holder.textview_productAmount.setPaintFlags(holder.textview_productAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.textview_add.setVisibility(View.VISIBLE);
            holder.number_button.setVisibility(View.GONE);
        } else {
            holder.textViewLoginToSee.setVisibility(View.VISIBLE);
            holder.textview_productAmount.setVisibility(View.GONE);
            holder.textView_discountamout.setVisibility(View.GONE);
            holder.spinnerQtyUnit.setVisibility(View.GONE);
            holder.textview_add.setVisibility(View.GONE);
            holder.number_button.setVisibility(View.GONE);
        }

        Glide.with(context)
                .load(productImage[0])
                .into(holder.image_product);

        // Listeners are set again on every bind, so a recycled row always acts on the product now
        // at this position.
        holder.textViewLoginToSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                context.startActivity(new Intent(context, LoginActivity.class));
            }
        });

        // A tap elsewhere on the row opens this product's details in content_frame. The
        // transaction goes on the back stack so Back returns to this list. commitAllowingStateLoss
        // lets the commit run even after the activity has saved its state.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("productId", data.get(position).getProductId());
                ProductDetailsFragment productDetailsFragment = new ProductDetailsFragment();
                productDetailsFragment.setArguments(bundle);
                FragmentTransaction ft = manager.beginTransaction();
                ft.replace(R.id.content_frame, productDetailsFragment);
                ft.addToBackStack(null);
                ft.commitAllowingStateLoss();
            }
        });

        holder.textview_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding needs a unit chosen in this row's own spinner. A unit id of "0" gets the
                // "Select Quantity" error instead of a cart request.
                unitId = ((UnitListDao) holder.spinnerQtyUnit.getSelectedItem()).getUnitId();
                if (!unitId.equalsIgnoreCase("0")) {
                    // productId and productPrice are set before the call so that the request built
                    // inside jsonCallForUpdateCartList carries this row's values.
                    productId = data.get(position).getProductId();
                    productPrice = data.get(position).getDiscountedPrice();
                    jsonCallForUpdateCartList(holder);
                    // The row switches to the stepper at 1 straight away, without waiting for the
                    // server's reply.
                    holder.textview_add.setVisibility(View.GONE);
                    holder.number_button.setVisibility(View.VISIBLE);
                    holder.number_button.setNumber("1");
                } else {
                    Toasty.error(context, "Select Quantity", Toast.LENGTH_SHORT).show();
                }
            }
        });

        holder.number_button.setOnValueChangeListener(new ElegantNumberButton.OnValueChangeListener() {
            @Override
            public void onValueChange(ElegantNumberButton view, int oldValue, int newValue) {
                Log.i("Provision Store", String.format("oldValue: %d   newValue: %d", oldValue, newValue));
                productId = data.get(position).getProductId();
                // The unit chosen in this row's own spinner, not the last one chosen in any row.
                unitId = ((UnitListDao) holder.spinnerQtyUnit.getSelectedItem()).getUnitId();
                // Stepping down from 1 to 0 removes the product instead of sending a zero
                // quantity, and brings back the Add button.
                if (newValue == 0) {
                    holder.textview_add.setVisibility(View.VISIBLE);
                    holder.number_button.setVisibility(View.GONE);
                    jsonCallForDeletCartItem(holder);
                } else {
                    // qty must be set before jsonCallForCartIncDec reads it. For example, stepping
                    // from 2 to 3 sends quantity "3", the new total, not the change of 1.
                    qty = String.valueOf(newValue);
                    jsonCallForCartIncDec(view, oldValue);
                }
            }
        });

        // A new spinner adapter is built on every bind from this row's own unit list, so a
        // recycled spinner shows the units of the product now bound.
        adapterForUnitQtyList = new AdapterForUnitQtyList(context, unitListDaoFullList);
        holder.spinnerQtyUnit.setAdapter(adapterForUnitQtyList);

        // Choosing a unit only records it; no request is sent until Add or the stepper is used.
        holder.spinnerQtyUnit.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                UnitListDao unitListResponseDao = (UnitListDao) holder.spinnerQtyUnit.getSelectedItem();
                // unitId is a single adapter-wide field. It holds the latest spinner choice from
                // any row; Add and the stepper set it from their own row first.
                unitId = unitListResponseDao.getUnitId();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView image_product;
        TextView textview_productName, textview_productAmount, textView_discountamout, textViewLoginToSee, textview_add;
        ElegantNumberButton number_button;
        Spinner spinnerQtyUnit;

        /**
         * Views are found once per inflated row; binds only change their text, visibility and
         * listeners.
         */
        public MyHolder(View itemView) {
            super(itemView);
            image_product = (ImageView) itemView.findViewById(R.id.image_product);
            textview_productName = (TextView) itemView.findViewById(R.id.textview_productName);
            textview_productAmount = (TextView) itemView.findViewById(R.id.textview_productAmount);
            textView_discountamout = (TextView) itemView.findViewById(R.id.textview_productDiscountAmount);
            textViewLoginToSee = (TextView) itemView.findViewById(R.id.textview_logintosee);
            textview_add = (TextView) itemView.findViewById(R.id.textview_add);
            number_button = (ElegantNumberButton) itemView.findViewById(R.id.number_button);
            spinnerQtyUnit = (Spinner) itemView.findViewById(R.id.spinner_qty_unit);
        }
    }

    public void filter(String text) {
        // Matching is a case-insensitive substring test in the default locale. For example, "RIC"
        // matches "Rice Bag".
        text = text.toLowerCase(Locale.getDefault());
        OfferProductListFragment.textview_noProducts.setVisibility(View.GONE);
        // data is cleared first, so its contents come only from fullArrayList. An empty query puts
        // every row back.
        data.clear();
        if (text.length() == 0) {
            data.addAll(fullArrayList);
            OfferProductListFragment.textview_noProducts.setVisibility(View.GONE);
        } else {
            for (OfferProductDao dao : fullArrayList) {
                if (dao.getProductName().toLowerCase(Locale.getDefault()).contains(text)) {
                    OfferProductListFragment.textview_noProducts.setVisibility(View.GONE);
                    data.add(dao);
                }
                // The no-products label is updated after each product is checked, so once the loop
                // ends it shows only if no name matched.
                if (data.size() == 0) {
                    OfferProductListFragment.textview_noProducts.setVisibility(View.VISIBLE);
                } else {
                    OfferProductListFragment.textview_noProducts.setVisibility(View.GONE);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adds one unit of productId at productPrice in unitId. When no user is stored, the user id is
     * sent as "0". On failure the row gets its add button back.
     */
    public void jsonCallForUpdateCartList(final MyHolder holder) {
        // The progress layout is the static one on OfferProductListFragment, so that fragment's
        // view must exist while a request runs.
        OfferProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        UpdateCartDao updateCartDao = new UpdateCartDao();
        updateCartDao.setAppId(appId);
        updateCartDao.setProviderId(providerId);
        updateCartDao.setProductId(productId);
        updateCartDao.setSinglePrice(productPrice);
        updateCartDao.setUnitId(unitId);
        // An add always sends quantity 1; later changes go through jsonCallForCartIncDec.
        updateCartDao.setQuantity("1");
        if (userId != null) {
            updateCartDao.setUserId(userId);
        } else {
            updateCartDao.setUserId("0");
        }
        // The request runs on the io scheduler and its callbacks on the main thread, so the
        // callbacks can touch views and the badge.
        mAPIService.getUpdatetempcartbyAppId(updateCartDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<UpdateCartDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        OfferProductListFragment.progressLayout.setVisibility(View.GONE);
                        holder.textview_add.setVisibility(View.VISIBLE);
                        holder.number_button.setVisibility(View.GONE);
                        // String.valueOf turns a null error message into the text "null" instead
                        // of passing null to Toasty.
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(final UpdateCartDao updateCartDao) {
                        OfferProductListFragment.progressLayout.setVisibility(View.GONE);
                        String code = updateCartDao.getCode();
                        String message = updateCartDao.getMessage();
                        // A code of "1" counts as success. Any other code shows the server's
                        // message as an error and leaves the stored count and badge unchanged.
                        if (code.equalsIgnoreCase("1")) {
                            String cartCount = updateCartDao.getCartproductcount();
                            // The server's cart count replaces both the stored count and the
                            // badge; the adapter does not count adds itself.
                            PreferenceHandler.storePreference(context, Myconstants.cartCount, cartCount);
                            badge.setCount(cartCount);
                            Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                        } else {
                            Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                        }
                    }

                });
    }

    /**
     * Removes productId in unitId from the cart. On success it refreshes the stored cart count and
     * the badge the same way an add does. On failure the row gets its counter back at 1, the only
     * value the counter deletes from.
     */
    public void jsonCallForDeletCartItem(final MyHolder holder) {
        OfferProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        DeleteCartDao deleteCartDao = new DeleteCartDao();
        deleteCartDao.setAppId(appId);
        deleteCartDao.setProviderid(providerId);
        deleteCartDao.setProductId(productId);
        // The user id is sent as it is. A delete can only start from the stepper, which rows show
        // only after Add, and Add is visible only to a logged-in user.
        deleteCartDao.setUserId(userId);
        deleteCartDao.setUnitid(unitId);
        mAPIService.getDeleteCartProductbyAppId(deleteCartDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<DeleteCartDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        OfferProductListFragment.progressLayout.setVisibility(View.GONE);
                        holder.textview_add.setVisibility(View.GONE);
                        holder.number_button.setVisibility(View.VISIBLE);
                        holder.number_button.setNumber("1");
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(final DeleteCartDao deleteCartDao) {
                        OfferProductListFragment.progressLayout.setVisibility(View.GONE);
                        String code = deleteCartDao.getCode();
                        String message = deleteCartDao.getMessage();
                        if (code.equalsIgnoreCase("1")) {
                            String cartCount = deleteCartDao.getCartproductcount();
                            PreferenceHandler.storePreference(context, Myconstants.cartCount, cartCount);
                            badge.setCount(cartCount);
                            Toasty.success(context, message, Toast.LENGTH_SHORT, true).show();
                        } else {
                            Toasty.error(context, message, Toast.LENGTH_SHORT, true).show();
                        }
                    }

                });
    }

    /**
     * Sets the cart quantity of productId in unitId to the current qty. On failure the counter goes
     * back to oldValue.
     */
    public void jsonCallForCartIncDec(final ElegantNumberButton counter, final int oldValue) {
        OfferProductListFragment.progressLayout.setVisibility(View.VISIBLE);
        CartIncDecDao cartIncDecDao = new CartIncDecDao();
        cartIncDecDao.setAppId(appId);
        cartIncDecDao.setProductid(productId);
        cartIncDecDao.setProviderid(providerId);
        cartIncDecDao.setQuantity(qty);
        cartIncDecDao.setUserid(userId);
        cartIncDecDao.setUnitid(unitId);
        mAPIService.getIncrementCartByAppId(cartIncDecDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new rx.Subscriber<CartIncDecDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        OfferProductListFragment.progressLayout.setVisibility(View.GONE);
                        // oldValue is the stepper value from before this change, passed in from
                        // onValueChange. For example, if a step from 3 to 4 fails, the stepper
                        // shows 3 again.
                        counter.setNumber(String.valueOf(oldValue));
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(final CartIncDecDao cartIncDecDao) {
                        OfferProductListFragment.progressLayout.setVisibility(View.GONE);
                        String subTotal = cartIncDecDao.getSubtotal();
                        String mainTotal = cartIncDecDao.getGrandtotal();
                        String deliveryCharge = cartIncDecDao.getTotalDeliverycharge();
                    }
                });
    }
}
