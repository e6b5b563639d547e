/*
 * Shows the provider's promo codes and the cart totals, and lets the user pick a delivery type
 * before moving on to DeliveryAddressFragment. onCreateView reads the user, provider and app ids
 * from preferences and then fetches the promo code list. When that list arrives, null or not, it
 * requests cart totals and writes them into the subtotal and grand total views. Both requests run
 * on the io scheduler and deliver on the main thread. They are held in one CompositeSubscription,
 * which onDestroyView clears so late responses stop reaching the views. onResume also requests the
 * totals again.
 */
package net.talrolor.ajenterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.ajenterprise.Adapter.AdapterForApplyPromocodeList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ApplyPromoCodeDao;
import net.talrolor.ajenterprise.model.PromoCodeDao;
import net.talrolor.ajenterprise.model.PromoCodeListDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ApplyPromocodeFragment extends Fragment {

    /**
     * Starts empty. Each promo response replaces it with the server's list, which may be null.
     */
    List<PromoCodeDao> arrayListPromocode = new ArrayList<>();
    public RecyclerView recyclerview_promocode;
    private ApiService mAPIService;
    AdapterForApplyPromocodeList adapterForApplyPromocodeList;
    /**
     * Public static, so each new view overwrites the field for every instance, and other classes
     * can reach it without a fragment reference.
     */
    public static RelativeLayout progressLayout;
    /**
     * deliverType holds "H" for home delivery or "S" for direct, and is passed on under the key
     * "deliveryType".
     */
    String userid,providerId,appId,deliverType;
    public static TextView textview_subTotal,textview_grandTotal;
    FancyButton button_submit;
    RadioButton radio_homeDelivery,radio_direct;

    PromoCodeDao promoCodeDao;
    /**
     * clear() is used on this composite rather than unsubscribe(), so it stays usable for requests
     * added after the view is recreated.
     */
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_apply_promocode,container,false);
        mAPIService = ApiUtils.getAPIService();
        progressLayout = view.findViewById(R.id.progressLayout);
        recyclerview_promocode = view.findViewById(R.id.recyclerview_promocode);
        textview_subTotal = view.findViewById(R.id.textview_subTotal);
        textview_grandTotal = view.findViewById(R.id.textview_grandTotal);
        button_submit = view.findViewById(R.id.button_submit);
        radio_homeDelivery = view.findViewById(R.id.radio_homeDelivery);
        radio_direct = view.findViewById(R.id.radio_direct);



        // providerId must be read before jsonCallForGetPromocode runs, because that request is
        // built from it.
        userid = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        appId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);

        jsonCallForGetPromocode();

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigation happens only if one of the two radios is checked. Otherwise the user
                // gets an error toast.
                if(radio_homeDelivery.isChecked() || radio_direct.isChecked()){

                    if(radio_homeDelivery.isChecked()){
                        deliverType = "H";

                        Bundle bundle = new Bundle();
                        bundle.putString("deliveryType", deliverType );
                        DeliveryAddressFragment deliveryAddress = new DeliveryAddressFragment();
                        deliveryAddress.setArguments(bundle);
                        // Replaces content_frame and adds the transaction to the back stack, so
                        // Back returns here and onResume refreshes the totals.
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, deliveryAddress);
                        ft.addToBackStack(null);
                        // commitAllowingStateLoss lets the commit go through even after the
                        // activity has saved its state, but the transaction may then be lost on
                        // restore.
                        ft.commitAllowingStateLoss();
                    }
                    if(radio_direct.isChecked()){
                        deliverType = "S";

                        Bundle bundle = new Bundle();
                        bundle.putString("deliveryType", deliverType );
                        DeliveryAddressFragment deliveryAddress = new DeliveryAddressFragment();
                        deliveryAddress.setArguments(bundle);
                        FragmentTransaction ft = getFragmentManager().beginTransaction();
                        ft.replace(R.id.content_frame, deliveryAddress);
                        ft.addToBackStack(null);
                        ft.commitAllowingStateLoss();
                    }

                }else{
                    Toasty.error(getActivity(), "Please Select the delivery type", Toast.LENGTH_SHORT,true).show();
                }
            }
        });



        return view;

    }

    public void jsonCallForGetPromocode() {

        progressLayout.setVisibility(View.VISIBLE);
        PromoCodeListDao promoCodeListDao = new PromoCodeListDao();
        promoCodeListDao.setProviderId(providerId);
        // onNext updates views, so delivery must happen on the main thread.
        subscriptions.add(mAPIService.getPromocode(promoCodeListDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PromoCodeListDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // On error only the spinner and a toast appear. The totals request is not chained
                // in this path.
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(PromoCodeListDao promoCodeListDao) {

                progressLayout.setVisibility(View.GONE);
                // The old list is emptied before the field is pointed at the new response list.
                if (arrayListPromocode != null) {
                    arrayListPromocode.clear();
                }
                arrayListPromocode = promoCodeListDao.getPromoCodeDaoList();
                // The adapter and layout manager are set only when a list came back. Both branches
                // still request totals, so the totals show up even when there are no promo codes.
                if(arrayListPromocode != null) {
                    adapterForApplyPromocodeList = new AdapterForApplyPromocodeList(getActivity(), arrayListPromocode);
                    recyclerview_promocode.setAdapter(adapterForApplyPromocodeList);
                    recyclerview_promocode.setLayoutManager(new LinearLayoutManager(getActivity()));
                    jsonCallForApplyPromocode();
                }else{
                    jsonCallForApplyPromocode();
                }


            }
        }));

    }


    /**
     * Sends the fixed values "0" for promocodeid and "false" for checked, not a selection made in
     * the list. The response's totals go straight into the static text views.
     */
    public void jsonCallForApplyPromocode() {

        progressLayout.setVisibility(View.VISIBLE);
        ApplyPromoCodeDao applyPromoCodeDao = new ApplyPromoCodeDao();
        applyPromoCodeDao.setUserId(userid);
        applyPromoCodeDao.setAppId(appId);
        applyPromoCodeDao.setPromocodeid("0");
        applyPromoCodeDao.setChecked("false");
        applyPromoCodeDao.setProviderId(providerId);
        subscriptions.add(mAPIService.getCartByPromo(applyPromoCodeDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ApplyPromoCodeDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressLayout.setVisibility(View.GONE);
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onNext(ApplyPromoCodeDao applyPromoCodeDao) {

                progressLayout.setVisibility(View.GONE);
                String subtotal = applyPromoCodeDao.getSubtotal();
                String grandtotal = applyPromoCodeDao.getGrandtotal();
                // The totals are shown as the returned strings with "Rs." in front, so a subtotal
                // of "250" reads "Rs.250".
                textview_subTotal.setText("Rs."+subtotal);
                textview_grandTotal.setText("Rs."+grandtotal);
            }
        }));

    }


    /**
     * Runs on every resume, including the first display, in addition to the totals call chained
     * from the promo fetch.
     */
    @Override
    public void onResume() {
        super.onResume();
        jsonCallForApplyPromocode();
    }

    @Override
    public void onDestroyView() {
        // Clearing comes before super, so pending requests are unsubscribed before their onNext
        // could touch views of the layout being torn down.
        subscriptions.clear();
        super.onDestroyView();
    }

}
