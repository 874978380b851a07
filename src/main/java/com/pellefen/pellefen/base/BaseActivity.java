package com.pellefen.pellefen.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

/**
 * Base of the app's screens: the stored key and file root, read when the screen is made.
 */
public class BaseActivity extends AppCompatActivity {
    protected String api_auth_key = "";
    protected String root_url = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once per creation, so a login or logout after this only shows through a fresh
        // GetApiAuthKey call.
        api_auth_key = GetApiAuthKey();
        // The prefix for image paths such as Hotel.hotel_pictures and Picture.picture_uri, as
        // stored in the preferences.
        root_url = MyApplication.getInstance().getSpUtils().getString("root_url");
    }

    /**
     * The key of the logged-in user as stored now; empty when logged out.
     */
    public String GetApiAuthKey() {
        return MyApplication.getInstance().getSpUtils().getString("api_auth_key");
    }

    /**
     * Casts to whatever type the caller assigns, so a mismatched view type fails with
     * ClassCastException at the call site.
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T $(int id) {
        return (T) findViewById(id);
    }
}
