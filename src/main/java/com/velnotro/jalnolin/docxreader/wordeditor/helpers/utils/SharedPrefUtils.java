/*
 * Saves a string under any key in the private "reader_shared_prefs" file; apply() writes in the
 * background and reports no result.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils;

import android.content.Context;

public class SharedPrefUtils {
    private static final String PREFS_NAME = "reader_shared_prefs";

    public static void saveData(Context context, String key, String value) {
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
