/*
 * Inflates the delivery-address editing layout and keeps references to its address list and
 * progress wheel.
 */
package net.talrolor.ajenterprise.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.pnikosis.materialishprogress.ProgressWheel;

import net.talrolor.ajenterprise.R;

public class EditDeliveryAddressFragment extends Fragment {

    RecyclerView recyclerview_addressList;
    ProgressWheel progressWheel;

    /**
     * The layout is inflated with attachToRoot false, because the fragment manager adds the
     * returned view to the container itself.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_delivery_address,
                container, false);

        recyclerview_addressList = (RecyclerView) rootView.findViewById(R.id.recyclerview_addressList);
        progressWheel = (ProgressWheel) rootView.findViewById(R.id.progressWheel);

        return rootView;
    }
}
