/*
 * Captures the device's default language code into Constants.APP_LANGUAGE once, when the process
 * starts and before any activity runs.
 */
package com.solmedor.psiquicos.tarot.horoscopo.orum.activities;

import android.app.Application;

import com.solmedor.psiquicos.tarot.horoscopo.orum.utils.Constants;

import java.util.Locale;

public class MainApplication extends Application {

    private static final String KEY_APP_CRASHED = "app_crash";


    @Override
    public void onCreate() {
        super.onCreate();
        Constants.APP_LANGUAGE = Locale.getDefault().getLanguage();

    }
}
