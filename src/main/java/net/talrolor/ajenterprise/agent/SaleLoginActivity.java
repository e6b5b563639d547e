/*
 * Signs a sales user in with email and password. On success it stores the returned user id under
 * the sales user key and opens SalesCustomerOrderActivity. initView makes the login layout act as
 * the button, and its click handler validates the fields in order before calling jsonCallForLogin.
 * That call sends the credentials along with the provider id and app id read from preferences. The
 * response arrives on the main thread: code "1" means success, and any other code shows the
 * server's message.
 */
package net.talrolor.ajenterprise.agent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.Utils.Utility;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.LoginDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SaleLoginActivity extends AppCompatActivity {

    private Context context;
    private LinearLayout linearLayoutLogin;
    private EditText editTextEmail,  editTextPassword;
    private ApiService mAPIService;

    private String email,password;
    RelativeLayout progressLayout;
    /**
     * Read once in initView from preferences and sent with each login attempt from this screen.
     */
    String providerId,appId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature must be requested before setContentView, since features cannot be
        // requested after content is added. The flags hide the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.sales_login_screen);
        // Used below as the source of the Intent that opens the order screen.
        context = this;
        // Initialize the screen
        initView();
    }

    private void initView() {
        linearLayoutLogin = (LinearLayout) findViewById(R.id.linear_saleslogin);
        editTextEmail = (EditText) findViewById(R.id.edt_email);
        editTextPassword = (EditText) findViewById(R.id.edt_password);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

        mAPIService = ApiUtils.getAPIService();

        providerId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.providerId);
        appId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.androidId);

        // The whole layout acts as the login button.
        linearLayoutLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                email = editTextEmail.getText().toString();
                password = editTextPassword.getText().toString();

                // Checks stop at the first failure: empty email, then email format, then empty
                // password. A request is sent only when all three pass.
                if (email.length() != 0) {

                    boolean result = Utility.isValidEmail(email);
                    if (result) {

                        if (password.length() != 0) {

                            jsonCallForLogin();

                        } else {
                            Toasty.error(getApplicationContext(), "Please enter the password", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.error(getApplicationContext(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                    }

                } else {
                    Toasty.error(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
    }

    private void jsonCallForLogin() {

        // Inside onNext, the name loginDao refers to the server's response, which shadows this
        // request object.
        final LoginDao loginDao = new LoginDao();
        loginDao.setEmailId(email);
        loginDao.setPassword(password);
        loginDao.setProviderid(providerId);
        loginDao.setAppId(appId);

        // The request runs on the io scheduler, and the result is delivered on the main thread,
        // where the views and toasts are updated.
        mAPIService.checkLogin(loginDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void onNext(LoginDao loginDao) {

                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store","response: " + loginDao);

                        String code = loginDao.getCode();
                        String message = loginDao.getMessage();

                        // On code "1", the user id is saved under Myconstants.salesUserId, which
                        // CustomedAddedActivity reads when registering customers.
                        if (code.equalsIgnoreCase("1")) {

                            String userId = loginDao.getUserId();

                            PreferenceHandler.storePreference(getApplicationContext(), Myconstants.salesUserId, userId);

                            Toasty.success(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                            // The login screen finishes after starting the order screen, so going
                            // back from there does not return here.
                            startActivity(new Intent(context, SalesCustomerOrderActivity.class));
                            finish();

                        }else {
                            Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                        }

                    }
                });
    }
}
