/*
 * Shows the profile settings screen by inflating its layout into the container without attaching
 * it, holding no state or listeners.
 */
package net.talrolor.ajenterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import net.talrolor.ajenterprise.R;

public class ProfileSettingsFragment extends Fragment {
    /**
     * Android needs a public no-argument constructor to recreate this fragment.
     */
    public ProfileSettingsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_profile_settings, container, false);
        return rootView;
    }
}
