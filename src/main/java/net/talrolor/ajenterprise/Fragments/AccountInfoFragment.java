/*
 * Inflates the account info screen, titles the host's action bar, and makes the change-password
 * checkbox show or hide the password section. The host activity is cast to HomePageActivity, so
 * the fragment only works inside that activity.
 */
package net.talrolor.ajenterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.talrolor.ajenterprise.Login.HomePageActivity;
import net.talrolor.ajenterprise.R;
import net.talrolor.ajenterprise.Utils.Utility;

public class AccountInfoFragment extends Fragment {


    private View view;
    private Button buttonSave;
    private CheckBox checkBoxChangePass;
    private EditText editTextCurrentPass, editTextNewPass, editTextConfirmNewPass;
    private TextView textViewEmailAddress;
    private LinearLayout linearLayoutChangePass;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.account_info,container,false);
        ((HomePageActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.edit_acc_info));
        // initView looks up children on the view field, so it must run after that field is
        // assigned by the inflate above.
        initView();
        return view;

    }



    /**
     * Only the checkbox gets a listener here. The save button, email text and password fields are
     * looked up but have no behaviour attached in this method.
     */
    private void initView() {
        textViewEmailAddress = view.findViewById(R.id.txt_accInfoEmail);
        checkBoxChangePass =  view.findViewById(R.id.check_changepass);
        editTextCurrentPass = view.findViewById(R.id.edt_accInfocurrentpass);
        editTextNewPass = view.findViewById(R.id.edt_accInfonewpass);
        editTextConfirmNewPass = view.findViewById(R.id.edt_accInfoconfirmnewpass);
        linearLayoutChangePass = view.findViewById(R.id.linear_changepass);
        buttonSave = view.findViewById(R.id.but_accinfosave);


        checkBoxChangePass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                // Checking the box expands the password fields container through Utility, and
                // unchecking it collapses the container again.
                if(compoundButton.isChecked()) {
                    Utility.expand(linearLayoutChangePass);
                }else{
                    Utility.collapse(linearLayoutChangePass);
                }
            }
        });
    }
}
