/*
 * Tells whether the device has an active network that is connected. A missing ConnectivityManager
 * or no active network gives false. It checks only connection state, not whether the internet can
 * be reached.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class WebUtil {
    public static boolean isOnline(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }
}
