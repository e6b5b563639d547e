/*
 * Collects the contact details, address, GST number, delivery date and delivery time for an order,
 * prefilled from the server, and passes them on to the booking summary screen. On view creation it
 * reads the delivery type from the arguments and the user and provider ids from preferences. It
 * records today's date and time as text, then requests the saved address, whose reply fills the
 * form on the main thread. Tapping the date or time field opens a picker that writes its result
 * back as formatted text. Submit checks the fields in a fixed order; when all pass, it packs them
 * into a Bundle for BookingSummaryFragment.
 */
package net.talrolor.ajenterprise.Fragments;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import es.dmoral.toasty.Toasty;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.DeliveryAddressDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class DeliveryAddressFragment extends Fragment {

    /**
     * Form values are copied from the fields on submit. userId and providerId come from
     * preferences. currnetDate holds today as dd-MMM-yyyy text and seeds the date field.
     */
    String deliveryType, name, emailId, phoneNumber, deliveryDate, deliveryTime, address1, address2, pincode, country, state, city, userId, providerId, currnetDate, currentTime;
    /**
     * Lower bound for the date picker, in epoch milliseconds. It stays 0 until the date field is
     * first tapped and today's text parses.
     */
    long minDate = 0;
    EditText edittext_name, edittext_emailId, editext_phoneNumber, editext_address1, edittext_address2, edittext_country, edittext_state, editext_city, editText_pincode, editText_Gst;
    FancyButton button_submit;
    RelativeLayout progressLayout;
    TextView editext_deliveryDate, textview_deliveryTime;
    private ApiService mAPIService;
    /**
     * Starting values for the pickers, refreshed from the clock each time a picker opens.
     */
    private int mYear, mMonth, mDay, mHour, mMinute;
    ArrayList<String> pincodes = new ArrayList<>();
    private final CompositeSubscription subscriptions = new CompositeSubscription();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_delivery_address,
                container, false);

        Bundle bundle = getArguments();

        // Arguments are optional. Without them deliveryType stays null and is passed on as null in
        // the submit Bundle.
        if (bundle != null) {
            Log.i("Provision Store", "bundle: " + bundle);
            deliveryType = bundle.getString("deliveryType");
            Log.i("Provision Store", "delivery type: " + deliveryType);
        }

        mAPIService = ApiUtils.getAPIService();

        edittext_name = (EditText) rootView.findViewById(R.id.edittext_name);
        edittext_emailId = (EditText) rootView.findViewById(R.id.edittext_emailId);
        editext_phoneNumber = (EditText) rootView.findViewById(R.id.editext_phoneNumber);
        editext_deliveryDate = (TextView) rootView.findViewById(R.id.editext_deliveryDate);
        editext_address1 = (EditText) rootView.findViewById(R.id.editext_address1);
        edittext_address2 = (EditText) rootView.findViewById(R.id.edittext_address2);
        edittext_country = (EditText) rootView.findViewById(R.id.edittext_country);
        edittext_state = (EditText) rootView.findViewById(R.id.edittext_state);
        editext_city = (EditText) rootView.findViewById(R.id.editext_city);
        button_submit = (FancyButton) rootView.findViewById(R.id.button_submit);
        progressLayout = (RelativeLayout) rootView.findViewById(R.id.progressLayout);
        textview_deliveryTime = (TextView) rootView.findViewById(R.id.textview_deliveryTime);
        editText_pincode = (EditText) rootView.findViewById(R.id.editext_pincode);
        editText_Gst = (EditText) rootView.findViewById(R.id.editext_gst);



        userId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.userId);
        providerId = PreferenceHandler.getPreferenceFromString(getActivity(), Myconstants.providerId);

        Calendar c = Calendar.getInstance();
        System.out.println("Current time => " + c.getTime());

        // The date pattern must match the one the date picker writes, because the time picker
        // compares the date field's text with a string built from this same pattern.
        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
        SimpleDateFormat df2 = new SimpleDateFormat("hh:mm aa");
        currnetDate = df.format(c.getTime());
        currentTime = df2.format(c.getTime());




        // Runs after the views are bound, since the reply writes into them. It also runs after
        // currnetDate is set, because the reply copies that value into the date field.
        jsonCallForGetDeliverAddress();

        editext_deliveryDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opening the date picker clears the time, because whether the time picker
                // enforces a minimum depends on which date is selected.
                textview_deliveryTime.setText("");
                final Calendar c = Calendar.getInstance();
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(),
                        R.style.DatePickerTheme,
                        new DatePickerDialog.OnDateSetListener() {

                            @Override
                            public void onDateSet(DatePicker view, int year,
                                                  int monthOfYear, int dayOfMonth) {
                                // Rebuilds the choice as day-month-year text, turning the
                                // zero-based month into a one-based one. For example, day 5 of
                                // month index 2 gives "5-3-" plus the year. That re-formats as
                                // "05", the locale's short name for the third month, and the year.
                                String date = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
                                SimpleDateFormat newFormatter = new SimpleDateFormat("dd-MMM-yyyy");
                                String convertedDate = null;
                                try {
                                    convertedDate = newFormatter.format(formatter.parse(date));
                                    editext_deliveryDate.setText(convertedDate);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                            }
                        }, mYear, mMonth, mDay);

                try {
                    // currnetDate carries no time of day, so parsing it gives midnight at the
                    // start of the day the view was created. That instant becomes the picker's
                    // minimum, which blocks earlier days. If parsing fails, the previous minDate
                    // stays in effect.
                    Date todaysDate = new SimpleDateFormat("dd-MMM-yyyy").parse(currnetDate);
                    c.setTime(todaysDate);
                    c.add(Calendar.DATE, 1);
                    minDate = todaysDate.getTime();

                } catch (ParseException e) {
                    e.printStackTrace();
                }

                datePickerDialog.getDatePicker().setMinDate(minDate);
                datePickerDialog.show();
            }
        });

        textview_deliveryTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                final Calendar c = Calendar.getInstance();
                mHour = c.get(Calendar.HOUR_OF_DAY);
                mMinute = c.get(Calendar.MINUTE);// Launch Time Picker Dialog

                SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy");
                // Today's date in the same pattern as the date field, so a match means delivery is
                // today.
                String currentDate = df.format(c.getTime());

                if (currentDate.equalsIgnoreCase(editext_deliveryDate.getText().toString())){

                    TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            // Joins the picked 24-hour values as unpadded text. For example, 9 and
                            // 5 give "9:5", which parses to 09:05 and re-formats as 09:05 followed
                            // by the locale's AM marker.
                            String time = hourOfDay + ":" + minute;
                            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
                            SimpleDateFormat newFormatter = new SimpleDateFormat("hh:mm a");
                            String convertedTime = null;
                            try {
                                convertedTime = newFormatter.format(formatter.parse(time));
                                textview_deliveryTime.setText(convertedTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }, mHour, mMinute, false);

                    // When delivery is today, times before the current hour and minute cannot be
                    // chosen.
                    timePickerDialog.setMinTime(mHour, mMinute, 00);
                    timePickerDialog.show(getActivity().getFragmentManager(), "");
                }else {
                    // For any other date text, including an empty date field, no minimum time is
                    // set.
                    TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
                            String time = hourOfDay + ":" + minute;
                            SimpleDateFormat formatter = new SimpleDateFormat("hh:mm");
                            SimpleDateFormat newFormatter = new SimpleDateFormat("hh:mm a");
                            String convertedTime = null;
                            try {
                                convertedTime = newFormatter.format(formatter.parse(time));
                                textview_deliveryTime.setText(convertedTime);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }

                        }
                    }, mHour, mMinute, false);
                    // Shown through the activity's framework FragmentManager, not this fragment's
                    // support manager.
                    timePickerDialog.show(getActivity().getFragmentManager(), "");
                }
            }
        });


        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                name = edittext_name.getText().toString();
                emailId = edittext_emailId.getText().toString();
                phoneNumber = editext_phoneNumber.getText().toString();
                address1 = editext_address1.getText().toString();
                address2 = edittext_address2.getText().toString();
                country = edittext_country.getText().toString();
                state = edittext_state.getText().toString();
                city = editext_city.getText().toString();
                pincode = editText_pincode.getText().toString();

                // The GST number is read into a local only, so it is not kept on the fragment
                // after submit.
                String gst = editText_Gst.getText().toString();





                // The checks run in order and stop at the first failure, showing a single toast.
                // Apart from the email pattern, each check only requires non-empty text. The date
                // and time fields are not checked here, so an empty time, for example after a new
                // date cleared it, is passed on as is.
                if (name.length() == 0) {
                    Toasty.error(getActivity(), "Please enter your Name", Toast.LENGTH_SHORT, true).show();
                } else if (emailId.length() == 0) {
                    Toasty.error(getActivity(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                } else if (!isValidEmail(emailId)) {
                    Toasty.error(getActivity(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                } else if (phoneNumber.length() == 0) {
                    Toasty.error(getActivity(), "Please enter your phone number", Toast.LENGTH_SHORT, true).show();
                } else if (gst.length() == 0) {
                    Toasty.error(getActivity(), "Please enter your gst", Toast.LENGTH_SHORT, true).show();
                } else if (address1.length() == 0) {
                    Toasty.error(getActivity(), "Please enter the address1", Toast.LENGTH_SHORT, true).show();
                } else if (address2.length() == 0) {
                    Toasty.error(getActivity(), "Please enter the address2", Toast.LENGTH_SHORT, true).show();
                } else if (country.length() == 0) {
                    Toasty.error(getActivity(), "Please enter your country", Toast.LENGTH_SHORT, true).show();
                } else if (state.length() == 0) {
                    Toasty.error(getActivity(), "Please enter your state", Toast.LENGTH_SHORT, true).show();
                } else if (city.length() == 0) {
                    Toasty.error(getActivity(), "Please enter your city", Toast.LENGTH_SHORT, true).show();
                } else if (pincode.length() == 0) {
                    Toasty.error(getActivity(), "Please Enter the pincode", Toast.LENGTH_SHORT, true).show();
                } else {


                    Bundle bundle = new Bundle();
                    bundle.putString("deliveryType", deliveryType);
                    bundle.putString("name", name);
                    bundle.putString("emailId", emailId);
                    bundle.putString("phoneNo", phoneNumber);

                    // Date and time are taken from the two text fields at this moment, not from
                    // the picker values.
                    bundle.putString("deliveryDate", editext_deliveryDate.getText().toString());
                    bundle.putString("deliveryTime", textview_deliveryTime.getText().toString());
                    bundle.putString("address1", address1);
                    bundle.putString("address2", address2);
                    bundle.putString("city", city);
                    bundle.putString("state", state);
                    bundle.putString("country", country);
                    bundle.putString("pincode", pincode);
                    bundle.putString("GST",gst);

                    BookingSummaryFragment bookingSummaryFragment = new BookingSummaryFragment();
                    bookingSummaryFragment.setArguments(bundle);
                    FragmentTransaction ft = getFragmentManager().beginTransaction();
                    ft.replace(R.id.content_frame, bookingSummaryFragment);
                    // Returning with the back button rebuilds this view. The address is then
                    // requested again, and the fields are refilled from the reply.
                    ft.addToBackStack(null);
                    ft.commitAllowingStateLoss();


                }


            }
        });

        return rootView;
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Shows the progress overlay and posts the stored user and provider ids. The reply, delivered
     * on the main thread, prefills the form.
     */
    public void jsonCallForGetDeliverAddress(){
        progressLayout.setVisibility(View.VISIBLE);
        DeliveryAddressDao deliveryAddressDao = new DeliveryAddressDao();
        deliveryAddressDao.setUserId(userId);
        deliveryAddressDao.setProviderid(providerId);

        subscriptions.add(mAPIService.getDeliveryAddressDetails(deliveryAddressDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DeliveryAddressDao>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(DeliveryAddressDao deliveryAddressDao) {

                        // The overlay is removed before any field is written, and it is also
                        // removed on error.
                        progressLayout.setVisibility(View.GONE);
                        String customername = deliveryAddressDao.getCustomername();
                        String emailid = deliveryAddressDao.getEmailId();
                        String contactno = deliveryAddressDao.getContactNo();
                        String address1 = deliveryAddressDao.getAddress1();
                        String address2 = deliveryAddressDao.getAddress2();
                        String address3 = deliveryAddressDao.getAddress3();
                        String statename = deliveryAddressDao.getStatename();
                        String countryname = deliveryAddressDao.getCountryName();



                        edittext_name.setText(customername);
                        edittext_emailId.setText(emailid);
                        editext_phoneNumber.setText(contactno);
                        editext_address1.setText(address1);
                        edittext_address2.setText(address2);
                        // The third address line goes into the city field, and a null value
                        // becomes an empty field.
                        if (address3 != null) {
                            editext_city.setText(address3);
                        } else {
                            editext_city.setText("");
                        }
                        edittext_state.setText(statename);
                        edittext_country.setText(countryname);
                        // Each reply resets the date field to the date text recorded when the view
                        // was created.
                        editext_deliveryDate.setText(currnetDate);

                        editText_Gst.setText(deliveryAddressDao.getGstnumber());

                        // The pincode is written only when present, so a null leaves whatever the
                        // field already held.
                        if (deliveryAddressDao.getPincode() != null)
                        editText_pincode.setText(deliveryAddressDao.getPincode());
                    }
                }));

    }

    @Override
    public void onDestroyView() {
        // clear() unsubscribes a pending address request, so its reply cannot write into views of
        // a destroyed layout. The composite stays usable when the view is created again.
        subscriptions.clear();
        super.onDestroyView();
    }

    /**
     * Tells whether the current time falls strictly between start and end. All three are
     * zero-padded HH:mm:ss text parsed onto the same base day. A time equal to either end counts
     * as outside, and text in another pattern throws ParseException.
     */
    public static boolean isTimeBetweenTwoTime(String argStartTime,
                                               String argEndTime, String argCurrentTime) throws ParseException {

            //Start Time
            java.util.Date startTime = new SimpleDateFormat("HH:mm:ss").parse(argStartTime);
            Calendar startCalendar = Calendar.getInstance();
            startCalendar.setTime(startTime);

            //Current Time
            java.util.Date currentTime = new SimpleDateFormat("HH:mm:ss").parse(argCurrentTime);
            Calendar currentCalendar = Calendar.getInstance();
            currentCalendar.setTime(currentTime);

            //End Time
            java.util.Date endTime = new SimpleDateFormat("HH:mm:ss").parse(argEndTime);
            Calendar endCalendar = Calendar.getInstance();
            endCalendar.setTime(endTime);

            // Range crosses midnight: move the end to the next day, and the current time too when
            // it is past midnight (before the start)
            if (argEndTime.compareTo(argStartTime) < 0) {
                endCalendar.add(Calendar.DATE, 1);
                // The string comparison works because the fixed-width text sorts in time order.
                // Take start 22:00:00 and end 02:00:00. For current 01:00:00, both end and current
                // move to the next day, so the result is true. Current 23:00:00 stays put and is
                // also inside. Current 03:00:00 moves a day and lands after the end, giving false.
                if (argCurrentTime.compareTo(argStartTime) < 0) {
                    currentCalendar.add(Calendar.DATE, 1);
                }
            }

            java.util.Date actualTime = currentCalendar.getTime();
            return (actualTime.after(startCalendar.getTime()) &&
                    actualTime.before(endCalendar.getTime())) || actualTime.after(startCalendar.getTime()) &&  actualTime.before(endCalendar.getTime());

    }
}
