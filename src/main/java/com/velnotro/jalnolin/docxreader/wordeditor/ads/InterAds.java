package com.velnotro.jalnolin.docxreader.wordeditor.ads;

import android.app.Activity;

/**
 * Interstitials, with no ad network: nothing is loaded or shown and the callback runs at once.
 */
public class InterAds {

    public static void initInterAds(Activity activity, MyAds.AdsListener listener) {
        MyAds.done(listener);
    }

    public static void showAdsBreak(Activity activity, MyAds.AdsListener listener) {
        MyAds.done(listener);
    }
}
