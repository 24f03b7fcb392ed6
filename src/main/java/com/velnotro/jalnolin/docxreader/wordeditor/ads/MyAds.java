package com.velnotro.jalnolin.docxreader.wordeditor.ads;

import android.app.Activity;

/**
 * The reader's ad entry points, with no ad network: no ad is loaded or shown, and every callback
 * runs at once so the flows that wait for an ad go on.
 */
public class MyAds {

    public interface AdsListener {
        void onAdsDone();
    }

    public static void init(Activity activity, AdsListener listener) {
        done(listener);
    }

    public static void initOpenAds(Activity activity, AdsListener listener) {
        done(listener);
    }

    public static void showOpenAds(Activity activity, AdsListener listener) {
        done(listener);
    }

    public static void showAds(Activity activity, AdsListener listener) {
        done(listener);
    }

    static void done(AdsListener listener) {
        if (listener != null) {
            listener.onAdsDone();
        }
    }
}
