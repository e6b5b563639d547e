/*
 * Collects an email and password, checks them on the device, then sends them with the stored
 * provider id and device id to the login API. The request runs on an io thread and its reply is
 * handled on the main thread. The click handler puts the typed values into fields and then calls
 * jsonCallForLogin, which reads them; the two ids are read once in onCreate, before any click. A
 * code of "1" stores the user and restarts HomePageActivity, and any other reply or an error
 * leaves the form here with a message.
 */
package net.talrolor.ajenterprise.Login;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.Utils.Utility;
import net.talrolor.ajenterprise.agent.SaleLoginActivity;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.LoginDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Customer login. On success it stores the user id and name and rebuilds the home screen, which
 * then reads the new user. Links open registration, password reset and the sales login.
 */
public class LoginActivity extends AppCompatActivity {

    EditText edittext_emailId, edittext_password;
    FancyButton button_login;
    TextView textview_register, textview_forgotPassword, textview_salesLogin;
    RelativeLayout progressLayout;
    private ApiService mAPIService;
    /**
     * emailId and password are set by the login click just before jsonCallForLogin reads them;
     * providerId and appId come from preferences in onCreate and are null when nothing was stored
     * under those keys.
     */
    String emailId, password, providerId, appId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getSupportActionBar().setTitle(R.string.login_title);

        mAPIService = ApiUtils.getAPIService();

        edittext_emailId = (EditText) findViewById(R.id.edittext_emailId);
        edittext_password = (EditText) findViewById(R.id.edittext_password);
        button_login = (FancyButton) findViewById(R.id.button_login);
        textview_register = (TextView) findViewById(R.id.textview_register);
        textview_forgotPassword = (TextView) findViewById(R.id.textview_forgotPassword);
        textview_salesLogin = (TextView) findViewById(R.id.textview_salesLogin);
        progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);

        // Read once here, so a provider id stored after this screen opens is not sent until the
        // activity is created again.
        providerId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.providerId);
        appId = PreferenceHandler.getPreferenceFromString(getApplicationContext(), Myconstants.androidId);

        button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed, with no trimming, so spaces count toward the empty
                // checks below.
                emailId = edittext_emailId.getText().toString();
                password = edittext_password.getText().toString();

                // Only the first failing check shows its message, and no request is sent.
                if (emailId.length() == 0) {
                    Toasty.error(getApplicationContext(), "Enter Email Id", Toast.LENGTH_SHORT, true).show();
                } else if (!Utility.isValidEmail(emailId)) {
                    Toasty.error(getApplicationContext(), "Enter Valid Email Id", Toast.LENGTH_SHORT, true).show();
                } else if (password.length() == 0) {
                    Toasty.error(getApplicationContext(), "Enter Password", Toast.LENGTH_SHORT, true).show();
                } else {
                    jsonCallForLogin();
                }
            }
        });

        // Each link opens its screen over this one; the form stays in the back stack, so back
        // returns to it.
        textview_register.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
            }
        });

        textview_forgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
            }
        });

        textview_salesLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LoginActivity.this, SaleLoginActivity.class));
            }
        });
    }

    public void jsonCallForLogin() {
        // The progress layout stays visible until onError or onNext hides it; onCompleted does
        // nothing.
        progressLayout.setVisibility(View.VISIBLE);

        LoginDao loginDao = new LoginDao();
        loginDao.setEmailId(emailId);
        loginDao.setPassword(password);
        loginDao.setProviderid(providerId);
        loginDao.setAppId(appId);

        // The callbacks are moved to the main thread by observeOn, which they need because they
        // touch views and show toasts.
        mAPIService.checkLogin(loginDao)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LoginDao>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressLayout.setVisibility(View.GONE);
                        // String.valueOf turns a null message into the text "null" instead of
                        // throwing.
                        Toasty.error(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
                    }

                    @Override
                    public void onNext(LoginDao loginDao) {
                        progressLayout.setVisibility(View.GONE);
                        Log.i("Provision Store", "response: " + loginDao);

                        // For example, a reply with code "1" stores the ids and leaves, while code
                        // "0" shows the server message and keeps the typed values for another try.
                        String code = loginDao.getCode();
                        String message = loginDao.getMessage();

                        // Code "1" accepts the login. Any other code shows the server message and
                        // stays on this screen.
                        if (code.equalsIgnoreCase("1")) {
                            // Stored before HomePageActivity restarts, so its rebuilt screens find
                            // the new user id.
                            PreferenceHandler.storePreference(getApplicationContext(), Myconstants.userId, loginDao.getUserId());
                            PreferenceHandler.storePreference(getApplicationContext(), Myconstants.userName, loginDao.getUserName());
                            Toasty.success(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                            // CLEAR_TOP closes the running home page and starts it again, so its
                            // screens are built anew for the logged-in user.
                            Intent intent = new Intent(getApplicationContext(), HomePageActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        } else {
                            Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                        }
                    }
                });
    }
}
