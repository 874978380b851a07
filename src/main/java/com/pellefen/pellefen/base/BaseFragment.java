package com.pellefen.pellefen.base;

import android.support.v4.app.Fragment;

import com.blankj.utilcode.util.StringUtils;

/**
 * Base of the app's tabs.
 */
public class BaseFragment extends Fragment {

    /**
     * The key of the logged-in user as stored now; empty when logged out.
     */
    public String GetApiAuthKey() {
        // Reads the preference on every call, so it follows a login or logout at once.
        return MyApplication.getInstance().getSpUtils().getString("api_auth_key");
    }

    /**
     * Whether a user is logged in: a key is stored.
     */
    public boolean isLogin() {
        return !StringUtils.isEmpty(GetApiAuthKey());
    }
}
