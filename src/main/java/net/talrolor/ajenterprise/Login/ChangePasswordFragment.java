/*
 * Lets a signed-in user change their password. The submit button reads the three fields into
 * instance fields and validates them one after another, and only when all pass does
 * jsonCallForChnagePassword send them with the stored user and provider ids. A response code of
 * "1" shows the server message and replaces the content frame with HomeFragment; any other code
 * shows the message as an error. The pending request is kept in a CompositeSubscription that
 * onDestroyView clears.
 */
package net.talrolor.ajenterprise.Login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import es.dmoral.toasty.Toasty;

import mehdi.sakout.fancybuttons.FancyButton;

import net.talrolor.ajenterprise.Constants.Myconstants;
import net.talrolor.ajenterprise.Fragments.HomeFragment;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.PreferenceHandler;
import net.talrolor.ajenterprise.api.ApiService;
import net.talrolor.ajenterprise.api.ApiUtils;
import net.talrolor.ajenterprise.model.ChangePassDao;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * Password change form that validates input locally before posting it with the stored user and
 * provider ids.
 */
public class ChangePasswordFragment extends Fragment
{
    EditText edittext_oldPassword,edittext_newPassword,ediitext_confirmPassword;

    FancyButton button_submit;
    RelativeLayout progressLayout;
    String oldPass,newPass,confirmPass,userId,providerId;
    private ApiService mAPIService;
    private final CompositeSubscription subscriptions = new CompositeSubscription();

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_change_password, container, false);
        mAPIService= ApiUtils.getAPIService();
        ((HomePageActivity)getActivity()).getSupportActionBar().setTitle("Change Password");
        edittext_oldPassword = (EditText) view.findViewById(R.id.edittext_oldPassword);
        edittext_newPassword = (EditText) view.findViewById(R.id.edittext_newPassword);
        ediitext_confirmPassword =(EditText) view.findViewById(R.id.ediitext_confirmPassword);
        button_submit = (FancyButton) view.findViewById(R.id.button_submit);
        progressLayout = (RelativeLayout)view.findViewById(R.id.progressLayout);

        // Both ids are read once when the view is created and reused for every submit.
        userId=PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.userId);
        providerId=PreferenceHandler.getPreferenceFromString(getActivity(),Myconstants.providerId);

        button_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The inputs go into fields rather than parameters because
                // jsonCallForChnagePassword builds its request from these fields.
                oldPass = edittext_oldPassword.getText().toString();
                newPass = edittext_newPassword.getText().toString();
                confirmPass = ediitext_confirmPassword.getText().toString();

                // Checks run in order: old, new and confirm must each be non-empty, then new must
                // equal confirm, and only the first failing check shows its message. For example,
                // old "x", new "abc" and confirm "abd" pass the three emptiness checks and stop at
                // "Password mismatch".
                if (oldPass.length() != 0) {
                        if (newPass.length() != 0) {
                                if (confirmPass.length() != 0) {
                                        // The match is exact and case-sensitive, so "Abc" and
                                        // "abc" count as a mismatch.
                                        if (newPass.equals(confirmPass)) {
                                            jsonCallForChnagePassword();
                                        } else {
                                            Toasty.error(getActivity(), "Password mismatch", Toast.LENGTH_SHORT, true).show();
                                        }
                                } else {
                                    Toasty.error(getActivity(), "Please enter your confirm password", Toast.LENGTH_SHORT, true).show();
                                }
                        } else {
                            Toasty.error(getActivity(), "Please enter your new password", Toast.LENGTH_SHORT, true).show();
                        }
                } else {
                    Toasty.error(getActivity(), "Please enter your old password", Toast.LENGTH_SHORT, true).show();
                }
            }
        });
        return view;
    }

    /**
     * Must be called after the click handler has filled oldPass, newPass and confirmPass.
     */
    public void jsonCallForChnagePassword() {

        progressLayout.setVisibility(View.VISIBLE);
        ChangePassDao changePasswordRequest = new ChangePassDao();
        changePasswordRequest.setUserid(userId);
        changePasswordRequest.setNewpassword(newPass);
        // The confirmed password is sent alongside the new one even though they were already
        // checked to be equal.
        changePasswordRequest.setConfirmnewpassword(confirmPass);
        changePasswordRequest.setCurrentpassword(oldPass);
        changePasswordRequest.setProviderId(providerId);

        subscriptions.add(mAPIService.postChangePassword(changePasswordRequest).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ChangePassDao>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressLayout.setVisibility(View.GONE);
                Toasty.error(getActivity(), String.valueOf(e.getMessage()), Toast.LENGTH_SHORT, true).show();
            }

            @Override
            public void onNext(ChangePassDao changePasswordResponse) {

                progressLayout.setVisibility(View.GONE);
                // The code and message come straight from the response, and the same message text
                // is shown on success or failure.
                String code = changePasswordResponse.getCode();
                String message = changePasswordResponse.getMessage();
                // Only a code of "1", compared ignoring case, counts as success.
                if (code.equalsIgnoreCase("1")) {
                    Toasty.success(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                    HomeFragment fragment=new HomeFragment();
                    FragmentTransaction fragmentTransaction=getFragmentManager().beginTransaction();
                    // On success the content frame switches to HomeFragment, with this screen kept
                    // on the back stack.
                    fragmentTransaction.replace(R.id.content_frame,fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commitAllowingStateLoss();
                } else {
                    Toasty.error(getActivity(), message, Toast.LENGTH_SHORT, true).show();
                }

            }
        }));
    }

    @Override
    public void onDestroyView() {
        // Clearing unsubscribes a request still in flight so its callbacks cannot reach
        // progressLayout after the view is destroyed.
        subscriptions.clear();
        super.onDestroyView();
    }
}
