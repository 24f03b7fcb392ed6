package com.briteto.word.converter.presentation.language;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/**
 * Applies a language to the app's resources and saves it in the "language" preferences, where
 * NewSplashActivity and FragmentSettings read it.
 */
public class NewLanguageManager {
    private static final String PREFS_NAME = "language";
    private static final String KEY_LANGUAGE = "language";

    private final Context context;

    public NewLanguageManager(Context context) {
        this.context = context;
    }

    public void upDateResource(String langCode) {
        Locale locale = new Locale(langCode);
        Locale.setDefault(locale);
        updateConfiguration(context.getResources(), locale);
        Context appContext = context.getApplicationContext();
        if (appContext != null && appContext != context) {
            updateConfiguration(appContext.getResources(), locale);
        }

        SharedPreferences preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        preferences.edit().putString(KEY_LANGUAGE, langCode).apply();
    }

    private static void updateConfiguration(Resources resources, Locale locale) {
        Configuration configuration = new Configuration(resources.getConfiguration());
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }
}
