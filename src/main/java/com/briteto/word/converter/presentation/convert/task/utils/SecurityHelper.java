package com.briteto.word.converter.presentation.convert.task.utils;

import android.content.Context;

/**
 * Reads the access token that RetrofitClient.authorizeDevice saved for the converter endpoints.
 */
public class SecurityHelper {
    public static final String PREFS_NAME = "convert_security";
    public static final String KEY_ACCESS_TOKEN = "access_token";

    /**
     * The stored token, or null before the device was authorized.
     */
    public static String getAccessToken(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_ACCESS_TOKEN, null);
    }
}
