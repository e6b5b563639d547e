/*
 * Collects a new customer's details on a form, checks them field by field, and posts them to the
 * server as a registration linked to the stored provider and sales user. onCreate reads the
 * provider and sales user ids from preferences. initView then binds the views and fetches the
 * combined country and state lists once. When a country is picked, its listener filters the full
 * state list into arrayListFilteredState and rebuilds the state spinner, whose own listener
 * records the chosen state id. The register button reads the text boxes, checks them with the
 * spinner-held ids, and calls jsonCallForRegister only when every check passes; a server code of
 * "1" closes the screen.
 */
package net.talrolor.ajenterprise.agent;

import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.ajenterprise.Adapter.AdapterForSpinnerStateList;
import net.talrolor.ajenterprise.AdapterForSpinnerCountryList;
import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.PojoClass.PojoForStateList;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.Utils.Utility;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.CountryListDao;
import net.talrolor.ajenterprise.model.CountryStateDao;
import net.talrolor.ajenterprise.model.RegisterDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CustomedAddedActivity extends AppCompatActivity {

    /**
     * Form inputs, read only when the register button is clicked; the referral box is hidden in
     * initView.
     */
    EditText edittext_name, edittext_emailId,edittext_password,edittext_phoneNumber,editext_address1,edittext_address2,edittext_city,edittext_pincode,editText_Referal;
    FancyButton button_register;
    private Toolbar toolbar;

    private  ApiService mAPIService;
    RelativeLayout progressLayout;
    /**
     * Snapshot of the form, taken on each register click. country and state are set by the spinner
     * listeners instead, and they hold ids rather than display names. All of these stay null until
     * first set.
     */
    String name, emailId,password, phoneNumber, address1, address2, city, country, state, pincode, providerId,salesUserId,salesCode;

    PojoForStateList pojoForStateList;
    /**
     * Every state returned by the server, for all countries. arrayListFilteredState holds the
     * subset whose countryId matches the selected country, and it backs the state spinner.
     */
    List<PojoForStateList> arrayListState = new ArrayList<>();

    CountryListDao countryListDao;
    /**
     * Country entries in spinner order: index 0 is the placeholder with id "0", followed by the
     * server's countries. Because of this, a spinner position indexes this list directly.
     */
    ArrayList<CountryListDao> arrayListCountry = new ArrayList<>();

    Spinner spinner_country, spinner_sate;

    ArrayList<PojoForStateList> arrayListFilteredState = new ArrayList<>();

    AdapterForSpinnerCountryList adapterForSpinnerCountryList;
    /**
     * Last position chosen in either spinner; the country and state listeners both overwrite it.
     */
    public static int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.customer_add_screen);

        // These ids are read from preferences; salesUserId is stored by SaleLoginActivity after a
        // successful sales login and is sent in the registration request.
        providerId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.providerId);
        salesUserId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.salesUserId);

        // Initialize the screen
        initView();
    }

    private void initView() {

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Add Customer");
        // Show the up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The service must exist before jsonCallForGetStateList below, which uses it at once.
        mAPIService = ApiUtils.getAPIService();

        edittext_name =(EditText)findViewById(R.id.edt_cusname);
        edittext_emailId =(EditText)findViewById(R.id.edt_cusemailId);
        edittext_password =(EditText)findViewById(R.id.edt_cuspassword);
        edittext_phoneNumber =(EditText)findViewById(R.id.edt_cusphoneNumber);
        editext_address1 =(EditText)findViewById(R.id.edt_cusaddress1);
        edittext_address2 =(EditText)findViewById(R.id.edt_cusaddress2);
        spinner_sate =(Spinner) findViewById(R.id.spinner_cusstate);
        edittext_city =(EditText)findViewById(R.id.edt_cuscity);
        edittext_pincode =(EditText)findViewById(R.id.edt_cuspincode);
        editText_Referal =(EditText)findViewById(R.id.edt_cusreferal);
        button_register = (FancyButton) findViewById(R.id.button_add);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        spinner_country = (Spinner) findViewById(R.id.spinner_cuscountry);

        editText_Referal.setVisibility(View.GONE);

        // The fetch starts before the listeners below are attached. Its result is delivered later
        // on the main thread, so the country spinner gets its adapter only after initView has set
        // its listener.
        jsonCallForGetStateList();

        button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // country and state are not read here, because the spinner listeners keep them
                // current.
                name = edittext_name.getText().toString();
                emailId = edittext_emailId.getText().toString();
                password = edittext_password.getText().toString();
                phoneNumber = edittext_phoneNumber.getText().toString();
                address1 = editext_address1.getText().toString();
                address2 = edittext_address2.getText().toString();
                city = edittext_city.getText().toString();
                pincode = edittext_pincode.getText().toString();


                // Checks run in a fixed order and stop at the first failure, showing a single
                // error toast. Address lines and city are not checked and may be empty.
                if (name.length() != 0) {

                    if (emailId.length() != 0) {

                        // The format rules live in Utility.isValidEmail.
                        boolean result = Utility.isValidEmail(emailId);
                        if (result) {

                            if (password.length() != 0 ) {

                                if (phoneNumber.length() != 0) {

                                    // "0" is the id of the placeholder entry at position 0 of the
                                    // country list, so it counts as no country chosen. country is
                                    // null until that list has arrived.
                                    if (country != null && !country.equalsIgnoreCase("0")) {

                                        // state holds the id from the most recent state spinner
                                        // selection for the chosen country, or null if none.
                                        if (state != null && state.length() != 0) {

                                            if (pincode.length() != 0) {

                                                jsonCallForRegister();
                                            } else {
                                                Toasty.error(getApplicationContext(), "Please enter your pincode", Toast.LENGTH_SHORT, true).show();
                                            }

                                        } else {
                                            Toasty.error(getApplicationContext(), "Please select your state", Toast.LENGTH_SHORT, true).show();
                                        }

                                    } else {
                                        Toasty.error(getApplicationContext(), "Please select your country", Toast.LENGTH_SHORT, true).show();
                                    }

                                } else {
                                    Toasty.error(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT, true).show();
                                }

                            } else {
                                Toasty.error(getApplicationContext(), "Please enter your password", Toast.LENGTH_SHORT, true).show();
                            }

                        } else {
                            Toasty.error(getApplicationContext(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                        }


                    } else {
                        Toasty.error(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                    }

                } else {
                    Toasty.error(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT, true).show();
                }
            }
        });


        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight into arrayListCountry because the adapter was built
                // from that same list. Example: position 0 gives the placeholder id "0", which
                // takes the else branch and empties the state spinner.
                country = arrayListCountry.get(position).getCountryId();
                // A state chosen for the previous country does not belong to this one.
                state = null;
                pos = position;

                if (!country.equalsIgnoreCase("0")) {


                    // The filtered list is cleared and refilled in place before a new adapter is
                    // made, so the state listener below indexes the same list the adapter shows.
                    // Example: with states for countries "1", "1", "2" and country "1" chosen, the
                    // list gets the first two states.
                    arrayListFilteredState.clear();
                    for (int i = 0; i < arrayListState.size(); i++) {

                        if (country.equalsIgnoreCase(arrayListState.get(i).getCountryId())) {

                            arrayListFilteredState.add(arrayListState.get(i));
                        }
                    }

                    Log.i("Provision Store","arrayListFilteredState size: " + arrayListFilteredState.size());
                    AdapterForSpinnerStateList adapterForSpinnerStateList = new AdapterForSpinnerStateList(getApplicationContext(), arrayListFilteredState);
                    spinner_sate.setAdapter(adapterForSpinnerStateList);

                    // A new state listener is attached on every country change. If the filtered
                    // list is empty, no state can be picked, state stays null from the reset
                    // above, and register stops at the state check.
                    spinner_sate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            pos = position;
                            state = arrayListFilteredState.get(position).getStateId();

                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });


                } else {
                    Log.i("Provision Store","country id else: " + country);

                    // Placeholder chosen: an empty adapter clears the state spinner, and state
                    // stays null.
                    arrayListFilteredState.clear();
                    AdapterForSpinnerStateList adapterForSpinnerStateList = new AdapterForSpinnerStateList(getApplicationContext(), arrayListFilteredState);
                    spinner_sate.setAdapter(adapterForSpinnerStateList);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }


    /**
     * Shows the progress layout, clears all three lists, and fetches countries and states in a
     * single request. The call runs on the io scheduler, and the result is delivered on the main
     * thread so that the views can be updated.
     */
    public void jsonCallForGetStateList() {

        progressLayout.setVisibility(View.VISIBLE);

        // Clearing first keeps a repeat call from duplicating entries, since onNext appends to
        // these lists.
        arrayListState.clear();
        arrayListCountry.clear();
        arrayListFilteredState.clear();
        mAPIService.getStateList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CountryStateDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(CountryStateDao countryStateDao) {
                        // The progress layout is hidden here, when a response arrives, or in
                        // onError.
                        progressLayout.setVisibility(View.GONE);
                        // The placeholder is added first so that it sits at spinner position 0.
                        // The register check and the country listener both treat its id "0" as no
                        // selection.
                        countryListDao = new CountryListDao("0", "Country");
                        arrayListCountry.add(countryListDao);

                        for (int i = 0; i < countryStateDao.getCountryListDaos().size(); i++) {

                            String countryId = countryStateDao.getCountryListDaos().get(i).getCountryId();
                            String countryname = countryStateDao.getCountryListDaos().get(i).getCountryname();

                            countryListDao = new CountryListDao(countryId,countryname);
                            arrayListCountry.add(countryListDao);

                        }

                        // States are kept unfiltered here; filtering happens when a country is
                        // picked.
                        for (int i = 0; i < countryStateDao.getPojoForStateLists().size(); i++) {

                            String stateId = countryStateDao.getPojoForStateLists().get(i).getStateId();
                            String stateName = countryStateDao.getPojoForStateLists().get(i).getStateName();
                            String countryId = countryStateDao.getPojoForStateLists().get(i).getCountryId();

                            pojoForStateList = new PojoForStateList(stateId, stateName,countryId);

                            arrayListState.add(pojoForStateList);

                        }


                        // The adapter is set only after both lists are filled, so the country
                        // listener, which can fire once the adapter is set, finds the states it
                        // filters.
                        adapterForSpinnerCountryList = new AdapterForSpinnerCountryList(getApplicationContext(), arrayListCountry);
                        spinner_country.setAdapter(adapterForSpinnerCountryList);

                    }
                });


    }

    /**
     * Builds the registration body from the field snapshot taken at the last click. City goes in
     * as address3, the referral and sales code fields are sent empty, and the ids come from
     * preferences and the spinners.
     */
    private void jsonCallForRegister() {

        progressLayout.setVisibility(View.VISIBLE);

        RegisterDao registerDao = new RegisterDao();
        registerDao.setCustomername(name);
        registerDao.setPassword(password);
        registerDao.setContactNo(phoneNumber);
        registerDao.setEmailId(emailId);
        registerDao.setAddress1(address1);
        registerDao.setAddress2(address2);
        registerDao.setAddress3(city);
        registerDao.setStateId(state);
        registerDao.setPincode(pincode);
        registerDao.setCountryId(country);
        registerDao.setProviderid(providerId);
        registerDao.setReferredMobile("");
        registerDao.setReferredName("");
        registerDao.setSalesUserId(salesUserId);
        registerDao.setSalesCode("");

        mAPIService.postRegister(registerDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<RegisterDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        Toasty.error(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(RegisterDao registerDao) {

                        progressLayout.setVisibility(View.GONE);

                        String code = registerDao.getCode();
                        String message = registerDao.getMessage();

                        // The server reports success with code "1". Any other code shows the
                        // server's message and leaves the form filled, so the user can correct it
                        // and submit again.
                        if (code.equalsIgnoreCase("1")) {

                            Toasty.success(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                            // Closing the screen is the only action on success; no result is
                            // passed back.
                            finish();
                        } else {
                            Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                        }

                    }
                });


    }



}
