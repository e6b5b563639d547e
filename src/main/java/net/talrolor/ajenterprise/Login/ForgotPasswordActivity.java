/*
 * Collects an email address for a password reset. The submit button checks that the field is
 * non-empty and matches isValidEmail before jsonCallForForgotPassword posts the email with the
 * provider id stored in preferences. The request runs on an io thread and reports back on the main
 * thread; a response code of "1" shows the server message and finishes the activity, while any
 * other code or an error shows a message and keeps the form open.
 */
package net.talrolor.ajenterprise.Login;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import es.dmoral.toasty.Toasty;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ForgotPassDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Forgot-password screen that validates an email locally and sends it with the stored provider id.
 */
public class ForgotPasswordActivity extends AppCompatActivity {
    EditText edittext_emailId;
    FancyButton button_submit;
    RelativeLayout progressLayout;
    String email;
    private ApiService mAPIService;
    String providerId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        // Touches outside the window do not finish the activity, so the form can only be left by
        // Back or by a successful submit.
        setFinishOnTouchOutside(false);
        mAPIService= ApiUtils.getAPIService();
        edittext_emailId = (EditText) findViewById(R.id.edittext_emailId);
        button_submit = (FancyButton) findViewById(R.id.button_submit);
        progressLayout = (RelativeLayout)findViewById(R.id.progressLayout);

        providerId= PreferenceHandler.getPreferenceFromString(getApplicationContext(),Myconstants.providerId);

        button_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The email is stored in a field because jsonCallForForgotPassword reads it
                    // from there.
                    email = edittext_emailId.getText().toString();
                    // The empty check runs before the format check so each case gets its own
                    // message.
                    if (email.length() != 0) {
                        if (isValidEmail(email)) {
                            jsonCallForForgotPassword();
                        } else {
                            Toasty.error(getApplicationContext(), "Please enter the valid email id", Toast.LENGTH_SHORT, true).show();
                        }
                    } else {
                        Toasty.error(getApplicationContext(), "Please enter your email id", Toast.LENGTH_SHORT, true).show();
                    }
                }
            });

    }

    private boolean isValidEmail(String email) {

        String EMAIL_PATTERN = "^[_A-Za-z0-9-]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        // The pattern is compiled again on every call.
        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void jsonCallForForgotPassword() {

        progressLayout.setVisibility(View.VISIBLE);
        ForgotPassDao forgotPasswordRequest = new ForgotPassDao();
        forgotPasswordRequest.setEmailid(email);
        forgotPasswordRequest.setProviderid(providerId);

        mAPIService.postForgotPasword(forgotPasswordRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ForgotPassDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressLayout.setVisibility(View.GONE);
                Toasty.error(getApplicationContext(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(ForgotPassDao forgotPasswordResponse) {

                progressLayout.setVisibility(View.GONE);
                String code = forgotPasswordResponse.getCode();
                String message = forgotPasswordResponse.getMessage();
                // Only a code of "1", compared ignoring case, counts as success, and success
                // closes the screen to return to the previous one.
                if (code.equalsIgnoreCase("1")) {
                    Toasty.success(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                    finish();
                } else {
                    Toasty.error(getApplicationContext(), message, Toast.LENGTH_SHORT, true).show();
                }

            }
        });
    }
}
