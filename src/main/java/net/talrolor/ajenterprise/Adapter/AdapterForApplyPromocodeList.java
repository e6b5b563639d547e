/*
 * Shows promo codes as a single-choice list of radio buttons and applies the tapped code through
 * the API. A tap records the row as the selected position, redraws every row so only that one is
 * checked, and sends the code's id with the user and provider ids read from preferences when the
 * adapter was built. On success the reply's offer sub total and grand total are written into
 * ApplyPromocodeFragment's static views, which must already exist before any tap. A failed call
 * puts the selection back where it was.
 */
package net.talrolor.ajenterprise.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.ApplyPromocodeFragment;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ApplyPromoCodeDao;
import net.talrolor.ajenterprise.model.PromoCodeDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AdapterForApplyPromocodeList extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private List<PromoCodeDao> data;
    /**
     * -1 matches no position, since positions start at 0, so no radio button is checked until the
     * first tap.
     */
    private int lastSelectedPosition = -1;
    private Context context;
    private ApiService mAPIService;
    /**
     * promoCodeId is set by the click handler just before jsonCallForApplyPromocode reads it, so
     * the two must stay in that order.
     */
    String promoCodeId, userId;
    String providerId;

    public AdapterForApplyPromocodeList(Context context, List<PromoCodeDao> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.context = context;
        // Read once here; a preference stored after the adapter is built is not seen until a new
        // adapter is created.
        userId = PreferenceHandler.getPreferenceFromString(context, Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(context, Myconstants.providerId);
        mAPIService = ApiUtils.getAPIService();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = inflater.inflate(R.layout.promocode_list_item, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MyHolder holder = (MyHolder) viewHolder;

        // The label is the name and description joined by one space.
        holder.radioButton.setText(data.get(position).getPromocodeName() + " " + data.get(position).getDescription());

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The old choice is saved before it is overwritten so that onError can restore it.
                int previousPosition = lastSelectedPosition;
                lastSelectedPosition = position;
                // A full redraw is needed because the row that was checked before must also be
                // unchecked; each bind sets its checked state from lastSelectedPosition.
                notifyDataSetChanged();
                promoCodeId = data.get(position).getPromocodeId();
                jsonCallForApplyPromocode(previousPosition);
            }
        });
        // Set on every bind because recycled holders keep the checked state of the row they showed
        // before.
        holder.radioButton.setChecked(lastSelectedPosition == position);
        // Rows alternate colour by position: even rows are white and odd rows grey, so position 3
        // is grey.
        if (position % 2 == 0) {
            holder.layout_main.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            holder.layout_main.setBackgroundColor(Color.parseColor("#E2E2E2"));
        }
    }


    @Override
    public int getItemCount() {
        return data.size();
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        RadioButton radioButton;
        RelativeLayout layout_main;

        public MyHolder(@NonNull View itemView) {
            super(itemView);

            radioButton = itemView.findViewById(R.id.radioButton);
            layout_main = itemView.findViewById(R.id.layout_main);
        }
    }

    /**
     * Applies the promo in promoCodeId with checked "true". On failure the message is toasted and
     * the choice goes back to previousPosition.
     */
    public void jsonCallForApplyPromocode(final int previousPosition) {
        // The loading overlay stays visible until onError or onNext hides it.
        ApplyPromocodeFragment.progressLayout.setVisibility(View.VISIBLE);
        ApplyPromoCodeDao applyPromoCodeDao = new ApplyPromoCodeDao();
        applyPromoCodeDao.setUserId(userId);
        applyPromoCodeDao.setPromocodeid(promoCodeId);
        // Always sends "true", so this call only applies a code and never removes one.
        applyPromoCodeDao.setChecked("true");
        applyPromoCodeDao.setProviderId(providerId);
        // The request runs on the io scheduler and the callbacks run on the main thread, which
        // lets them change views.
        mAPIService.getCartByPromo(applyPromoCodeDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ApplyPromoCodeDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ApplyPromocodeFragment.progressLayout.setVisibility(View.GONE);
                        // Restores the choice from before the tap, so the checked row matches the
                        // code the server actually has.
                        lastSelectedPosition = previousPosition;
                        notifyDataSetChanged();
                        Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(ApplyPromoCodeDao promoCodeByIdDao) {
                        ApplyPromocodeFragment.progressLayout.setVisibility(View.GONE);

                        String sub_total = promoCodeByIdDao.getOffersubtotal();
                        String grandTotal = promoCodeByIdDao.getOffergrandtotal();

                        // Totals are shown as given by the server with "Rs." in front, for example
                        // "Rs.250".
                        ApplyPromocodeFragment.textview_subTotal.setText("Rs." + sub_total);
                        ApplyPromocodeFragment.textview_grandTotal.setText("Rs." + grandTotal);
                    }
                });
    }
}
