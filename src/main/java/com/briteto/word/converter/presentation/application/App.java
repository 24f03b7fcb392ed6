/*
 * Runs as the application object: it starts the Adjust SDK and exposes static helpers that report
 * ad revenue and events. The singleton set in onCreate is the shared state behind those helpers,
 * since initROAS and FirebaseAnalytics() both reach the context through getInstance(). Each ad
 * value goes through processAdValue, which logs it to Firebase through initROAS and also sends it
 * to Adjust. initROAS keeps a running total in SharedPreferences and flushes it as one revenue
 * event once it reaches 0.01. Every helper catches its own exceptions, so reporting failures never
 * reach the caller.
 */
package com.briteto.word.converter.presentation.application;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAdRevenue;
import com.adjust.sdk.AdjustConfig;
import com.artifex.sonui.MainApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ixronia.app.helper.admob.AdsValue;

public class App extends MainApp {

    /**
     * Null until onCreate runs, so the static helpers must only be called after the application
     * has been created.
     */
    private static App instance;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        instance = this;

        initAdjust();


    }

    private void initAdjust() {
        // Adjust's session tracking depends on the onResume/onPause calls these callbacks make for
        // each activity, so they are registered before the SDK starts.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        String appToken = "YOUR_ADJUST_APP_TOKEN";
        String environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        AdjustConfig config = new AdjustConfig(this, appToken, environment);
        Adjust.onCreate(config);
    }

    /**
     * Only resume and pause are forwarded to Adjust; the other lifecycle events are deliberately
     * empty.
     */
    private static final class AdjustLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

        @Override
        public void onActivityResumed(Activity activity) {
            Adjust.onResume();
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Adjust.onPause();
        }

        @Override
        public void onActivityStopped(Activity activity) {}

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

        @Override
        public void onActivityStarted(Activity activity) {}

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

        @Override
        public void onActivityDestroyed(Activity activity) {}
    }

    public static void trackingEvent(String keyTrackingEvent) {
        try {
            FirebaseAnalytics().logEvent(keyTrackingEvent, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The same value goes down two paths: initROAS for Firebase, and a revenue record sent
     * straight to Adjust for every impression, with no threshold. Micros are divided by 1,000,000,
     * so 1,500,000 micros becomes 1.5 in the given currency.
     */
    public static void processAdValue(AdsValue adValue) {
        try {
            initROAS(adValue.getValueMicros(), adValue.getCurrencyCode());
            // Send revenue to Adjust
            String adUnitId = "admob_sdk";
            AdjustAdRevenue adjustAdRevenue = new AdjustAdRevenue(adUnitId);
            adjustAdRevenue.setRevenue((double) (adValue.getValueMicros() / (1000f * 1000f)), adValue.getCurrencyCode());
            Adjust.trackAdRevenue(adjustAdRevenue);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
    }

    /**
     * Every impression is logged at once as ad_impression, while the revenue event is batched. The
     * running total lives under troas_cache in the troas_prefs file, so it survives restarts.
     */
    public static void initROAS(long valueMicros, String currencyCode) {
        try {
            SharedPreferences pref = App.getInstance().getSharedPreferences("troas_prefs", MODE_PRIVATE);
            SharedPreferences.Editor editor = pref.edit();
            float value = valueMicros / (1000f * 1000f);
            LogTroasFirebaseAdsImpressionEvent(value, currencyCode);
            float tRoasCache = pref.getFloat("troas_cache", 0f) + value;

            // For example, 4,000 micros gives 0.004, which stays below 0.01 and is stored. A later
            // 7,000 micros adds 0.007 for a total of 0.011, which is logged as Daily_Ads_Revenue,
            // and the cache is reset to 0.
            if (tRoasCache >= 0.01) {
                LogTroasFirebaseAdRevenueEvent(tRoasCache, currencyCode);
                editor.putFloat("troas_cache", 0f);
            } else {
                editor.putFloat("troas_cache", tRoasCache);
            }
            // A single apply() commits whichever branch ran; it writes asynchronously.
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void LogTroasFirebaseAdRevenueEvent(float tRoasCache, String currencyCode) {
        try {
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, tRoasCache);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
            FirebaseAnalytics().logEvent("Daily_Ads_Revenue", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void LogTroasFirebaseAdsImpressionEvent(float tRoasCache, String currencyCode) {
        try {
            Bundle bundle = new Bundle();
            bundle.putDouble(FirebaseAnalytics.Param.VALUE, tRoasCache);
            bundle.putString(FirebaseAnalytics.Param.CURRENCY, currencyCode);
            FirebaseAnalytics().logEvent("ad_impression", bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the Firebase instance through the app singleton on each call instead of caching it.
     */
    private static FirebaseAnalytics FirebaseAnalytics() {
        return FirebaseAnalytics.getInstance(App.getInstance());
    }
}
