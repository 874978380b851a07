package com.pellefen.pellefen.base;

import android.support.v4.app.Fragment;

/**
 * Base of the app's tabs.
 */
public class BaseFragment extends Fragment {

    /**
     * The key of the logged-in user as stored now; empty when logged out.
     */
    public String GetApiAuthKey() {
        return MyApplication.getInstance().getSpUtils().getString("api_auth_key");
    }
}
