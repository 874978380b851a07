package com.pellefen.pellefen.base;

import android.app.Application;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.soloader.SoLoader;

/**
 * The application: utilcode, Fresco and the one preference store of the app.
 */
public class MyApplication extends Application {
    private static MyApplication instance;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance works for everything started below and for every screen
        // afterwards.
        instance = this;
        Utils.init(this);
        // A host without native libraries (the JVM host) has no nativeLibraryDir.
        if (getApplicationInfo().nativeLibraryDir == null) {
            SoLoader.setInTestMode();
        }
        // Fresco loads its native code through SoLoader, so it comes after the test-mode switch.
        Fresco.initialize(this);
    }

    /**
     * Always the utilcode default preference file, which every screen and base class shares.
     */
    public SPUtils getSpUtils() {
        return SPUtils.getInstance();
    }
}
