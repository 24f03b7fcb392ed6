/*
 * Wraps one private SharedPreferences file that holds a premium level as an int (0 when never set)
 * and a remove-ad flag (false when never set). setPremium writes with apply, so getPremium sees
 * the new value at once while the disk write happens in the background.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stored premium state of the reader. A null Context throws, as callers expect.
 */
public class Prefs {
    private static final String PREFS_NAME = "reader_premium";
    private static final String KEY_PREMIUM = "premium";
    private static final String KEY_REMOVE_AD = "remove_ad";
    private final SharedPreferences preferences;

    public Prefs(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public int getPremium() {
        return preferences.getInt(KEY_PREMIUM, 0);
    }

    public boolean isRemoveAd() {
        return preferences.getBoolean(KEY_REMOVE_AD, false);
    }

    public void setPremium(int premium) {
        preferences.edit().putInt(KEY_PREMIUM, premium).apply();
    }
}
