/*
 * Application class that sets up analytics, ads, attribution and billing at process start and
 * offers static helpers that activities call. onCreate stores the instance and the
 * FirebaseAnalytics object in static fields that trackingEvent and initROAS read, so those helpers
 * log only after onCreate has run. Before that, the null reference throws inside their try blocks
 * and the event is dropped. checkSubscription runs last and updates the premium flag in Prefs
 * asynchronously, once the billing connection and the purchase query complete.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AppCompatDelegate;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.QueryPurchasesParams;
import com.artifex.sonui.MainApp;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.OpenAdsHelper;
import com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;

public class MyApplication extends com.briteto.word.converter.presentation.application.App {
    /**
     * Set in onCreate; getMyApp returns null before then.
     */
    private static MyApplication myApplication;
    private static SharedPreferences sharedPref;

    public static MyApplication getMyApp() {
        return myApplication;
    }

    public static FirebaseAnalytics mFirebaseAnalytics;

    @Override
    public void onCreate() {
        super.onCreate();
        // Forces the light theme on every AppCompat screen, whatever the system setting.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        myApplication = this;
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        new OpenAdsHelper().setup(this);

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .build(this, "YOUR_FLURRY_API_KEY");
        initAdjust();
        // Must be assigned before checkSubscription, because its purchase callback writes to
        // prefs.
        prefs = new Prefs(this);
        // Forwards the resume and pause of every activity to Adjust.
        registerActivityLifecycleCallbacks(new AdjustLifecycleCallbacks());

        FirebaseMessaging.getInstance().setAutoInitEnabled(true);
        checkSubscription();
    }

    Prefs prefs;
    BillingClient billingClient;

    void checkSubscription() {
        try {
            // The purchases-updated listener is empty; this client is used only to read existing
            // subscriptions.
            final BillingClient finalBillingClient = BillingClient.newBuilder(this).enablePendingPurchases().setListener((billingResult, list) -> {
            }).build();
            billingClient = finalBillingClient;
            finalBillingClient.startConnection(new BillingClientStateListener() {
                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        finalBillingClient.queryPurchasesAsync(
                                QueryPurchasesParams.newBuilder()
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build(), (result, list) -> {
                                    // A failed query leaves the stored premium flag unchanged; a
                                    // successful one sets 1 when at least one subscription
                                    // purchase is returned and 0 otherwise.
                                    if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                                        if (list.size() > 0) {
                                            prefs.setPremium(1);
                                        } else {
                                            prefs.setPremium(0);
                                        }
                                    }
                                });
                    }
                }

                // Disconnection is ignored and no reconnect is tried, so a connection lost before
                // setup finishes leaves the premium flag as it was.
                @Override
                public void onBillingServiceDisconnected() {

                }
            });
        } catch (Exception ex) {

        }

    }

    // Accumulates revenue and logs it once the cached total reaches 0.01.
    public static void initROAS(double priceusd, String Currency) {
        try {
            sharedPref = PreferenceManager.getDefaultSharedPreferences(getMyApp());
            SharedPreferences.Editor prefsEditor = sharedPref.edit();
            // Each amount is divided by 1,000,000 before it is added. Example: a cached 0.004 plus
            // priceusd 8000 (0.008) gives 0.012, which reaches 0.01, so 0.012 is logged and the
            // cache resets to 0; priceusd 3000 instead would store 0.007 and log nothing.
            float TroasCache = (float) (sharedPref.getFloat("TroasCache", 0) + priceusd / 1000000);
            if (TroasCache >= 0.01) {
                LogTroasFirebaseAdRevenueEvent(TroasCache, Currency);

                prefsEditor.putFloat("TroasCache", 0);
            } else {
                prefsEditor.putFloat("TroasCache", TroasCache);
            }
            // commit writes synchronously, so the new total is stored before the method returns.
            prefsEditor.commit();
        } catch (Exception e) {

        }
    }

    private static void LogTroasFirebaseAdRevenueEventMax(float TroasCache, String Currency) {
        try {
            Bundle params3 = new Bundle();
            params3.putDouble("value", TroasCache);
            params3.putString(FirebaseAnalytics.Param.CURRENCY, Currency);
            mFirebaseAnalytics.logEvent("Daily_Ads_Revenue_Max", params3);
        } catch (Exception e) {
        }
    }

    /**
     * Logs the accumulated total and its currency as a Daily_Ads_Revenue event; initROAS calls it
     * only when the threshold is met.
     */
    private static void LogTroasFirebaseAdRevenueEvent(float TroasCache, String Currency) {

        try {
            Bundle params3 = new Bundle();
            params3.putDouble("value", TroasCache);
            params3.putString(FirebaseAnalytics.Param.CURRENCY, Currency);
            mFirebaseAnalytics.logEvent("Daily_Ads_Revenue", params3);
        } catch (Exception e) {
        }
    }


    private void initAdjust() {
        AdjustConfig config = new AdjustConfig(this, "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        Adjust.onCreate(config);
    }

    /**
     * Sends the same event name to Flurry and, with empty parameters, to Firebase; any exception
     * is swallowed.
     */
    public static void trackingEvent(String name) {
        try {
            FlurryAgent.logEvent(name);
            Bundle bundle = new Bundle();
            mFirebaseAnalytics.logEvent(name, bundle);
        } catch (Exception exception) {

        }
    }

    /**
     * Reports only activity resume and pause to Adjust; the other lifecycle hooks do nothing.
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
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }
    }

}
