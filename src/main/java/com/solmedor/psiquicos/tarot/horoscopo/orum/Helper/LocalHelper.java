package com.solmedor.psiquicos.tarot.horoscopo.orum.Helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Switches the app's locale: screens wrap their base context in attachBaseContext.
 */
public class LocalHelper {

    public static Context onAttach(Context context, String language) {
        return setLocale(context, language);
    }

    /** Makes language the default locale and returns a context whose resources use it. */
    public static Context setLocale(Context context, String language) {
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
