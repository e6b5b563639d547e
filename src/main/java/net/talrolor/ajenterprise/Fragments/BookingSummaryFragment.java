/*
 * Shows the server's summary of the current cart for a chosen delivery, then places the booking
 * and hands off to an online payment page. onCreateView reads the delivery details from the
 * fragment arguments and the user, provider and device IDs from preferences into fields, then
 * requests the summary. jsonCallForPlaceOrder later posts those same fields when the place-order
 * view is tapped. An accepted home-delivery booking triggers a cart-clear call and
 * initiatePayment, whose JSON reply becomes an order object passed to CCAvenueActivity with the
 * booking ID. The progress and alert helpers cast the stored context to an Activity, and the alert
 * and network-failure paths finish that Activity.
 */
package net.talrolor.ajenterprise.Fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.razorpay.Checkout;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import net.talrolor.ajenterprise.Adapter.AdapterForBookingSummaryList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.CountDrawable;
import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.Payment.CCAvenueActivity;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.BookingSummaryListDao;
import net.talrolor.ajenterprise.model.CartInfoDao;
import net.talrolor.ajenterprise.model.ClearCartDao;
import net.talrolor.ajenterprise.model.CompleteBookingDao;
import net.talrolor.ajenterprise.model.RazorPayDao;
import net.talrolor.ajenterprise.model.ShippingInfoDao;
import net.talrolor.ajenterprise.model.orderDetails;
import net.talrolor.ajenterprise.services.RetrofitClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class BookingSummaryFragment extends Fragment {
    RecyclerView recyclerview_summary;
    TextView textView_address, textview_placeOrder,textview_grandTotal,textview_subTotal,
            textview_taxAmount;
    List<BookingSummaryListDao> bookingSummaryListDaoList = new ArrayList<>();
    AdapterForBookingSummaryList adapterForBookingSummaryList;
    RelativeLayout progressLayout;
    /**
     * Count layer of the home screen's cart menu icon; jsonCallForClearCart writes the server's
     * remaining item count into it.
     */
    CountDrawable badge;
    LayerDrawable icon;
    MenuItem menuItem;
    /**
     * Read from preferences once in onCreateView and reused by every request body built here.
     */
    String providerId, appId;
    ProgressDialog progress;
    private ApiService mAPIService;
    private String OrderId;

    /**
     * Delivery details copied from the fragment arguments; apart from userid they stay null unless
     * deliveryType is "H", and they are sent unchanged in the summary and booking requests.
     */
    String userid, name, emailId, phoneNo, deliveryDate, deliveryTime, address1, address2, city, state, country, pincode,
            gstnumber,deliveryType;
    /**
     * The host Activity, captured in onCreateView; show, hide and show_alert cast it to Activity
     * and use it after network replies.
     */
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_booking_summary, container, false);
        context = getActivity();
        // Reads the static menu held by HomePageActivity, so that activity must have created its
        // options menu before this view is built.
        menuItem = HomePageActivity.menu.findItem(R.id.ic_cart);
        icon = (LayerDrawable) menuItem.getIcon();

        // Reuses the count layer already in the icon if it is a CountDrawable, otherwise installs
        // a new one, so later count updates land in the layer the toolbar draws.
        Drawable dr = icon.findDrawableByLayerId(R.id.ic_group_count);
        if (dr != null && dr instanceof CountDrawable) {
            badge = (CountDrawable) dr;
        } else {
            badge = new CountDrawable(getActivity());
        }
        // mutate() gives this icon its own drawable state, so replacing the layer does not change
        // other drawables loaded from the same resource.
        icon.mutate();
        icon.setDrawableByLayerId(R.id.ic_group_count, badge);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);
        appId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.androidId);
        mAPIService = ApiUtils.getAPIService();
        textView_address = (TextView) rootView.findViewById(R.id.textView_address);
        recyclerview_summary = (RecyclerView) rootView.findViewById(R.id.recyclerview_summary);
        textview_subTotal = (TextView) rootView.findViewById(R.id.textview_subTotal);
        textview_taxAmount = (TextView) rootView.findViewById(R.id.textview_taxAmount);
        textview_grandTotal = (TextView) rootView.findViewById(R.id.textview_grandTotal);
        textview_placeOrder = (TextView) rootView.findViewById(R.id.textview_placeOrder);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
        // Can be dismissed with the back key but not by touching outside it; show and hide guard
        // against showing it twice or dismissing it when it is not up.
        progress = new ProgressDialog(context);
        progress.setMessage("Loading...");
        progress.setCanceledOnTouchOutside(false);
        progress.setCancelable(true);
        Bundle bundle = this.getArguments();
        // Without arguments, deliveryType and every delivery field stay null.
        if (bundle != null) {
            Log.i("Provision Store", "bundle: " + bundle);
            deliveryType = bundle.getString("deliveryType");
            // Case-insensitive match, so "h" also counts as home delivery and fills the contact
            // and address fields.
            if (deliveryType.equalsIgnoreCase("H")) {
                name = bundle.getString("name");
                emailId = bundle.getString("emailId");
                phoneNo = bundle.getString("phoneNo");
                deliveryDate = bundle.getString("deliveryDate");
                deliveryTime = bundle.getString("deliveryTime");
                address1 = bundle.getString("address1");
                // A missing second address line becomes "", so the later substring on address2 has
                // a string to work on.
                if (bundle.getString("address2") != null)
                    address2 = bundle.getString("address2");
                else
                    address2 = "";
                city = bundle.getString("city");
                state = bundle.getString("state");
                country = bundle.getString("country");
                pincode = bundle.getString("pincode");
                gstnumber = bundle.getString("GST");
            }
            Log.i("Provision Store", "phoneNo: " + phoneNo);
        }
        // Read before jsonCallForBookingSummary runs, so the summary request carries the user ID
        // along with the delivery fields.
        userid = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        jsonCallForBookingSummary();
        // Each tap sends a new booking request built from the current field values.
        textview_placeOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jsonCallForPlaceOrder();
            }
        });
        return rootView;
    }

    private void callRazorPayMentMethod(String amount, String orderId, String email, String contact) {
        HomePageActivity homePageActivity = (HomePageActivity) requireActivity();
        final Checkout co = new Checkout();
        try {
            JSONObject options = new JSONObject();
            options.put("name", orderId);
            options.put("description", getResources().getString(R.string.app_name));
            options.put("image", "https://cdn.razorpay.com/logos/DmsqNvVFftaalC_medium.png");
            options.put("order_id", OrderId);
            options.put("currency", "INR");
            options.put("amount", amount);
            JSONObject preFill = new JSONObject();
            preFill.put("email", email);
            preFill.put("contact", contact);
            options.put("prefill", preFill);
            co.open(homePageActivity, options);
        } catch (Exception e) {
            Toast.makeText(getActivity(), "Error in payment: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    //Place Order
    public void jsonCallForPlaceOrder() {
        // The overlay stays up until onNext or onError hides it; onCompleted leaves it alone.
        progressLayout.setVisibility(View.VISIBLE);
        // The request carries what onCreateView gathered; for a type other than "H" the customer
        // and address fields go out as null.
        CompleteBookingDao bookingDao = new CompleteBookingDao();
        bookingDao.setUserId(userid);
        bookingDao.setBookingType(deliveryType);
        bookingDao.setCustomername(name);
        bookingDao.setEmailId(emailId);
        bookingDao.setContactNo(phoneNo);
        bookingDao.setAddress1(address1);
        bookingDao.setAddress2(address2);
        bookingDao.setCity(city);
        bookingDao.setState(state);
        bookingDao.setCountry(country);
        bookingDao.setPincode(pincode);
        bookingDao.setDeliveryDate(deliveryDate);
        bookingDao.setDeliveryTime(deliveryTime);
        bookingDao.setProviderId(providerId);
        bookingDao.setGstnumber(gstnumber);
        // The request runs on the IO scheduler and the reply arrives on the main thread, so the
        // callbacks can touch views directly.
        mAPIService.placeOrderBooking(bookingDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CompleteBookingDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        // String.valueOf turns a null exception message into the text "null"
                        // instead of throwing.
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CompleteBookingDao completeBookingDao) {
                        progressLayout.setVisibility(View.GONE);
                        String statusCode = completeBookingDao.getCode();
                        String status = completeBookingDao.getMessage();
                        // Code "1" means the booking was accepted; any other code shows the
                        // server's message instead.
                        if (statusCode.equalsIgnoreCase("1")) {
                            String transactionId = completeBookingDao.getLsTransactionNo();
                            String amount = completeBookingDao.getTotal();
                            String firstname = completeBookingDao.getUserName();
                            String email = completeBookingDao.getEmailId();
                            String mobile = completeBookingDao.getContactNo();
                            String bookingId = completeBookingDao.getBookingid();
                            // The booking type comes from the reply, not the local deliveryType;
                            // only "H" clears the cart and starts payment, other types just hide
                            // the overlay.
                            if (completeBookingDao.getBookingType().equalsIgnoreCase("H")) {
                                // Runs alongside the payment request; neither call waits for the
                                // other.
                                jsonCallForClearCart();
                                // Cuts the second address line and the name to at most 10
                                // characters before the payment request, e.g. a 14-character name
                                // keeps its first 10 and a 6-character one is unchanged; Math.min
                                // keeps short strings from throwing. The address2 field itself is
                                // overwritten, so a later booking from this fragment sends the
                                // shortened line.
                                address2 = address2.substring(0, Math.min(address2.length(), 10));
                                firstname = firstname.substring(0, Math.min(firstname.length(), 10));
                                initiatePayment(amount,firstname,mobile,bookingId);
                            }
                        } else {
                            Toasty.error(getActivity(), status, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
    }

    //Clear Cart List After Place Booking
    private void jsonCallForClearCart() {
        // Identifies the cart to empty by user, provider and device IDs.
        ClearCartDao clearCartDao = new ClearCartDao();
        clearCartDao.setUserId(userid);
        clearCartDao.setProviderId(providerId);
        clearCartDao.setAppId(appId);
        mAPIService.clearCartCount(clearCartDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ClearCartDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ClearCartDao clearCartDao) {
                        String statusCode = clearCartDao.getCode();
                        String status = clearCartDao.getMessage();
                        String cartCount = clearCartDao.getCartproductcount();
                        // Shows the server's remaining count on the badge and then drops the
                        // cached cart count from preferences.
                        badge.setCount(cartCount);
                        PreferenceHandler.clearPreferenceParticularData(getActivity(), Myconstants.cartCount);
                    }
                });
    }


    //Get BookingSummary List
    public void jsonCallForBookingSummary() {
        // Called once from onCreateView; the reply fills the address line, the three totals and
        // the item list.
        progressLayout.setVisibility(View.VISIBLE);
        CartInfoDao cartInfoDao = new CartInfoDao();
        cartInfoDao.setUserId(userid);
        cartInfoDao.setBookingType(deliveryType);
        cartInfoDao.setAddress1(address1);
        cartInfoDao.setAddress2(address2);
        cartInfoDao.setCity(city);
        cartInfoDao.setPincode(pincode);
        cartInfoDao.setProviderId(providerId);

        mAPIService.getCartByInfo(cartInfoDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CartInfoDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(context, String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CartInfoDao bookingSummaryDao) {
                        progressLayout.setVisibility(View.GONE);
                        String offersubtotal = bookingSummaryDao.getOffersubtotal();
                        String offergrandtotal = bookingSummaryDao.getOffergrandtotal();
                        String totalTaxamount = bookingSummaryDao.getTotalTaxAmount();
                        ShippingInfoDao shippingInfoDao = bookingSummaryDao.getShippinginfo();
                        // These locals shadow the address1, address2 and pincode fields, so the
                        // server's shipping info is only displayed and never replaces what the
                        // booking request will send.
                        String address1 = shippingInfoDao.getAddress1();
                        String address2 = shippingInfoDao.getAddress2();
                        String cityLocation = shippingInfoDao.getCity();
                        String pincode = shippingInfoDao.getPincode();

                        // Empties the list the previous adapter still holds before the reference
                        // is swapped for the reply's list.
                        bookingSummaryListDaoList.clear();
                        bookingSummaryListDaoList = bookingSummaryDao.getBookingSummaryListDaoList();
                        // Joins the parts with commas plus an extra empty slot after the second
                        // line, e.g. "A1,A2,,C,P"; a null part prints as "null".
                        textView_address.setText(address1 + "," + address2 + "" + ",," + cityLocation + "," + pincode);
                        textview_subTotal.setText("Rs. " + offersubtotal);
                        textview_grandTotal.setText("Rs. " + offergrandtotal);
                        textview_taxAmount.setText("Rs. " + totalTaxamount);
                        // A new adapter and layout manager are set on each reply instead of
                        // refreshing the old adapter.
                        adapterForBookingSummaryList = new AdapterForBookingSummaryList(getActivity(), bookingSummaryListDaoList);
                        recyclerview_summary.setAdapter(adapterForBookingSummaryList);
                        recyclerview_summary.setLayoutManager(new LinearLayoutManager(getActivity()));
                    }
                });

    }

    private void callGetOrderIdMethod(String amount) {
        RazorPayDao razorPayDao = new RazorPayDao();
        razorPayDao.setAmount(amount);
        mAPIService.getOrderId(razorPayDao).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RazorPayDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(RazorPayDao razorPayDao) {
                        OrderId = razorPayDao.getOrderid();

                    }
                });
    }

    /**
     * Posts the payment request through Retrofit's asynchronous enqueue; the reply decides whether
     * CCAvenueActivity opens or an error alert appears.
     */
    private void initiatePayment(String amount, String firstname, String mobile, String
            bookingId) {
        // Sends the emailId, address2, pincode, city and country fields. The amount, name and
        // mobile come from the booking response. The progress dialog is shown before the call is
        // queued.
        final Call<String> paymentCall = RetrofitClient.Interface().initiatePayment(amount,firstname,emailId,mobile,address2,pincode,city,"TN", country);
        show();
        paymentCall.enqueue(new Callback<String>() {

            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Dismissed first on every reply, so neither the alert nor the next screen opens
                // over the spinner.
                hide();

                // A reply with a non-success status has no body; it is refused like a bad reply.
                if (response.body() != null) {

                    try {
                        JSONObject jobj = new JSONObject(response.body());
                        // Status "0" means the payment was set up; each of the five keys read next
                        // must be present, or getString throws JSONException and the catch below
                        // shows the retry alert.
                        if (jobj.getString("status").equalsIgnoreCase("0")) {
                            orderDetails order = new orderDetails();
                            order.setEnc_val(jobj.getString("enc_val"));
                            order.setRedirect_url(jobj.getString("redirect_url"));
                            order.setCancel_url(jobj.getString("cancel_url"));
                            order.setOrder_id(jobj.getString("order_id"));
                            order.setAccess_code(jobj.getString("access_code"));
                            Intent intent = new Intent(context, CCAvenueActivity.class);
                            intent.putExtra("order", order);
                            intent.putExtra("bookingId", bookingId);
                            // The order object and booking ID travel as intent extras; this
                            // fragment stays behind the new activity.
                            startActivity(intent);
                        } else {
                            // Any other status shows the server's message, and pressing OK closes
                            // the host activity.
                            show_alert(jobj.getString("status_message"));
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                        show_alert("Please try Again!!!");
                    }
                } else {
                    show_alert("Please try Again!!!");
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                hide();
                // A network failure shows the throwable's text and closes the host activity at
                // once.
                Toast.makeText(context, t.toString(), Toast.LENGTH_LONG).show();

                ((Activity) context).finish();
            }
        });

    }

    /**
     * Does nothing while the host activity is finishing or when the dialog is already up.
     */
    public void show() {
        if (!((Activity) context).isFinishing()) {
            if (progress != null && !progress.isShowing()) {

                progress.show();
            }
        }
    }

    /**
     * Dismisses only when the dialog is showing and the host activity is not finishing.
     */
    public void hide() {
        if (!((Activity) context).isFinishing()) {
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    /**
     * Error dialog whose only button closes the host activity, so every path that calls it ends
     * this screen.
     */
    public void show_alert(String result) {

        final AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle("Error!!!");

        // The Java string "\\\n" is the regex for an escaped newline, which matches a newline, so
        // "Bad\nrequest" becomes "Badrequest".
        if (result.contains("\n")) {

            alertDialog.setMessage(result.replaceAll("\\\n", ""));
        } else {


            alertDialog.setMessage(result);
        }

        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        ((Activity) context).finish();

                    }
                });
        alertDialog.show();


    }
}
