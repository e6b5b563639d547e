// Stand-in for PayU's magic-retry fragment (com.payu.magicretry.MagicRetryFragment); PayU's custom
// browser is not available from any registry here. An empty AndroidX Fragment: the app only
// passes it on to PayUWebViewClient.
package com.payu.magicretry;

import androidx.fragment.app.Fragment;

public class MagicRetryFragment extends Fragment {

    public MagicRetryFragment() {
    }
}
