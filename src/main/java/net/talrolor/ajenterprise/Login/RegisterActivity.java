/*
 * Shows a registration form, loads countries and states in one request, and sends the entered
 * details to the server as a new account. onCreate starts the country/state request, whose reply
 * fills the country spinner. Picking a country filters the held states into the state spinner. The
 * register button reads every field, checks them in a fixed order, and only then calls
 * jsonCallForRegister. The fields country and state are set by the spinner listeners and read by
 * that check and by the request, so a country can only be chosen after the list request has
 * answered. On success the returned user id and name are saved to preferences and the home page
 * opens.
 */
package net.talrolor.ajenterprise.Login;

import android.content.Intent;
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

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;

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

public class RegisterActivity extends AppCompatActivity {

    EditText edittext_name, edittext_emailId, edittext_password,
            edittext_phoneNumber, editext_address1, edittext_address2,
            edittext_city, edittext_pincode;
    /**
     * Static and written by both spinner listeners, so it holds the position from whichever
     * spinner fired last, not from one spinner in particular.
     */
    public static int pos;
    Spinner spinner_country, spinner_sate;
    FancyButton button_register;
    private ApiService mAPIService;
    RelativeLayout progressLayout;
    CountryListDao countryListDao;
    AdapterForSpinnerCountryList adapterForSpinnerCountryList;
    PojoForStateList pojoForStateList;
    /**
     * Every state from the server, across all countries; the country listener filters this list
     * and never changes it.
     */
    ArrayList<PojoForStateList> arrayListState = new ArrayList<>();
    /**
     * The states of the chosen country, refilled in place; the state adapter and the state
     * listener both index into this same list object.
     */
    ArrayList<PojoForStateList> arrayListFilteredState = new ArrayList<>();
    /**
     * Index 0 is the "0"/"Country" placeholder, followed by the server's countries in order, so a
     * spinner position is used directly as an index here.
     */
    ArrayList<CountryListDao> arrayListCountry = new ArrayList<>();
    /**
     * The text fields are copied from the form on each click, country and state come from the
     * spinner listeners, and providerId is read once from preferences.
     */
    String name, emailId, password, phoneNumber, address1, address2,
            city, pincode, country, state, providerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);

        getSupportActionBar().setTitle("Register");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mAPIService = ApiUtils.getAPIService();

        edittext_name = (EditText) findViewById(R.id.edittext_name);
        edittext_emailId = (EditText) findViewById(R.id.edittext_emailId);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        edittext_phoneNumber = (EditText) findViewById(R.id.editext_phoneNumber);
        editext_address1 = (EditText) findViewById(R.id.editext_address1);
        edittext_address2 = (EditText) findViewById(R.id.edittext_address2);
        spinner_sate = (Spinner) findViewById(R.id.spinner_sate);
        edittext_city = (EditText) findViewById(R.id.editext_city);
        edittext_pincode = (EditText) findViewById(R.id.edittext_pincode);
        button_register = (FancyButton) findViewById(R.id.button_register);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
        spinner_country = (Spinner) findViewById(R.id.spinner_country);

        providerId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.providerId);
        // The request starts before the listeners below are attached; the country spinner has no
        // adapter until the reply arrives, so country stays null until then.
        jsonCallForGetStateList();

        button_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The values are taken untrimmed, so a field holding only spaces passes the length
                // checks below.
                name = edittext_name.getText().toString();
                emailId = edittext_emailId.getText().toString();
                password = edittext_password.getText().toString();
                phoneNumber = edittext_phoneNumber.getText().toString();
                address1 = editext_address1.getText().toString();
                address2 = edittext_address2.getText().toString();
                city = edittext_city.getText().toString();
                pincode = edittext_pincode.getText().toString();

                // Each check runs only if the one before it passed, and the first failure shows
                // its own message and stops. For example, a name of "A" with a blank email shows
                // "Please enter your email id" and sends nothing. address1, address2 and city are
                // never checked and may be sent empty.
                if (name.length() != 0){
                    if (emailId.length() != 0){
                        // The format check runs only after the empty check, so an empty email gets
                        // the "enter" message rather than the "valid" one.
                        if (Utility.isValidEmail(emailId)){
                            if (password.length() != 0){
                                if (phoneNumber.length() != 0){
                                    // "0" is the placeholder country id added in
                                    // jsonCallForGetStateList; country is null until that list
                                    // has arrived, and state until a state of it is chosen.
                                    if (country != null && !country.equalsIgnoreCase("0")){
                                        if (state != null && state.length() != 0){
                                            if (pincode.length() != 0){
                                                jsonCallForRegister();
                                            }
                                            else{
                                                Toasty.error(getApplicationContext(), "Please enter your pincode", Toast.LENGTH_SHORT, true).show();
                                            }
                                        }
                                        else{
                                            Toasty.error(getApplicationContext(), "Please select your state", Toast.LENGTH_SHORT, true).show();
                                        }
                                    }
                                    else{
                                        Toasty.error(getApplicationContext(), "Please select your country", Toast.LENGTH_SHORT, true).show();
                                    }
                                }
                                else{
                                    Toasty.error(getApplicationContext(), "Please enter your phone number", Toast.LENGTH_SHORT, true).show();
                                }
                            }
                            else{
                                Toasty.error(getApplicationContext(), "Please enter your password", Toast.LENGTH_SHORT, true).show();
                            }
                        }
                        else{
                            Toasty.error(getApplicationContext(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                        }
                    }
                    else{
                        Toasty.error(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                    }
                }
                else{
                    Toasty.error(getApplicationContext(), "Please enter your name", Toast.LENGTH_SHORT, true).show();
                }


            }
        });

        spinner_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from arrayListCountry, so the position maps straight to an
                // index; position 0 yields the "0" placeholder and takes the else branch.
                country = arrayListCountry.get(position).getCountryId();
                // A state chosen for the previous country does not belong to this one.
                state = null;
                pos = position;
                if (!country.equalsIgnoreCase("0")){
                    arrayListFilteredState.clear();
                    // A linear scan that keeps states whose country id matches, ignoring case. For
                    // example, with country "5" and states tagged "5", "7" and "5", the filtered
                    // list gets two entries.
                    for (int i = 0; i < arrayListState.size(); i++){
                        String countryId = arrayListState.get(i).getCountryId();
                        if (country.equalsIgnoreCase(countryId)){
                            arrayListFilteredState.add(arrayListState.get(i));
                        }
                    }

                    Log.i("Provision Store", "arrayListFilteredState size: "+arrayListFilteredState.size());
                    // A new adapter is built on each country change, and the state listener below
                    // is attached again, replacing the previous one.
                    AdapterForSpinnerStateList adapterForSpinnerStateList1 = new AdapterForSpinnerStateList(getApplicationContext(), arrayListFilteredState);
                    spinner_sate.setAdapter(adapterForSpinnerStateList1);

                    spinner_sate.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            pos = position;
                            // If the filtered list is empty, nothing can be selected, so state
                            // stays null from the reset above and the check reports "Please select
                            // your state".
                            state = arrayListFilteredState.get(position).getStateId();
                        }

                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                else{
                    Log.i("Provision Store", "country id else: "+country);
                    // With the placeholder chosen, the state spinner is emptied, and state remains
                    // null, so registration is blocked until a real country is picked.
                    arrayListFilteredState.clear();
                    AdapterForSpinnerStateList adapterForSpinnerStateList1 = new AdapterForSpinnerStateList(getApplicationContext(), arrayListFilteredState);
                    spinner_sate.setAdapter(adapterForSpinnerStateList1);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /*This method is used for, system back press button on toolbar of the activity*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The Up button opens the home page with a "login" extra of "register" and closes this
            // screen; the call still returns the result from super.
            Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
            intent.putExtra("login", "register");
            startActivity(intent);
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Back navigates the same way as Up, then finishes this screen before the default back
        // handling runs.
        Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
        intent.putExtra("login", "register");
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    public void jsonCallForGetStateList(){
        // The progress overlay stays visible until onError or onNext hides it; onCompleted leaves
        // it unchanged.
        progressLayout.setVisibility(View.VISIBLE);
        // Clearing all three lists keeps a repeated call from adding duplicate countries or
        // states.
        arrayListState.clear();
        arrayListCountry.clear();
        arrayListFilteredState.clear();
        // The request runs on the io scheduler and its callbacks run on the main thread, which is
        // why they can touch the views directly.
        mAPIService.getStateList().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CountryStateDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressLayout.setVisibility(View.GONE);
                // String.valueOf turns a null message into the text "null" instead of failing.
                Toasty.error(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(CountryStateDao countryStateDao) {
                progressLayout.setVisibility(View.GONE);
                // The placeholder goes in first so the spinner opens on "Country", which the check
                // treats as no choice.
                countryListDao = new CountryListDao("0", "Country");
                arrayListCountry.add(countryListDao);

                for (int i = 0; i < countryStateDao.getCountryListDaos().size(); i++){
                    String countryId = countryStateDao.getCountryListDaos().get(i).getCountryId();
                    String countryname = countryStateDao.getCountryListDaos().get(i).getCountryname();

                    countryListDao = new CountryListDao(countryId, countryname);
                    arrayListCountry.add(countryListDao);
                }

                // Every state is copied into its own object with its country id, so the country
                // listener can filter later without another request.
                for (int i = 0; i < countryStateDao.getPojoForStateLists().size(); i++){
                    String stateId = countryStateDao.getPojoForStateLists().get(i).getStateId();
                    String stateName = countryStateDao.getPojoForStateLists().get(i).getStateName();
                    String countryId = countryStateDao.getPojoForStateLists().get(i).getCountryId();

                    pojoForStateList = new PojoForStateList(stateId, stateName, countryId);
                    arrayListState.add(pojoForStateList);
                }



                // The adapter is set only after both lists are filled, so the country listener,
                // which may fire on this call, sees a complete state list.
                adapterForSpinnerCountryList = new AdapterForSpinnerCountryList(getApplicationContext(), arrayListCountry);
                spinner_country.setAdapter(adapterForSpinnerCountryList);
            }
        });
    }

    public void jsonCallForRegister(){
        progressLayout.setVisibility(View.VISIBLE);

        // The record is built from the values captured at the last click plus the spinner ids.
        // city is sent as address3, and the referral and sales fields are fixed to empty strings
        // and "0".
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
        registerDao.setSalesUserId("0");
        registerDao.setSalesCode("");

        mAPIService.postRegister(registerDao).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RegisterDao>() {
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

                // A code of "1" means success; any other code shows the server's message and keeps
                // the form open for another try.
                if (code.equalsIgnoreCase("1")){
                    String userId = registerDao.getUserid();
                    String userName = registerDao.getUsername();

                    // The id and name are saved before the home page opens, with a promoCode
                    // extra, and finish removes this form so back does not return to it.
                    PreferenceHandler.storePreference(getApplicationContext(), Myconstants.userId, userId);
                    PreferenceHandler.storePreference(getApplicationContext(), Myconstants.userName, userName);
                    Toasty.success(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                    Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                    intent.putExtra("promoCode", "promoCode");
                    startActivity(intent);
                    finish();

                }
                else{
                    Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                }

            }
        });

    }
}
