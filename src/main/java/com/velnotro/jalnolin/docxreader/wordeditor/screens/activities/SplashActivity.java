/*
 * Shows the launch screen, waits for remote configuration and an app-open ad, then opens the main
 * screen or a file named in the intent. After MyAds.init completes, initAds either proceeds after
 * 400 ms when offline or starts a config fetch, an ad load and a fallback timer together.
 * isFetchFireBaseDone and isLoadAdsDone gate tryProceed, isActivityStarted lets only the first
 * eligible call go on, and isRunning decides whether the ad is shown first.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.velnotro.jalnolin.docxreader.wordeditor.ads.InterAds;
import com.velnotro.jalnolin.docxreader.wordeditor.ads.MyAds;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.SharedPrefUtils;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.StorageUtils;
import com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;

public class SplashActivity extends Activity {
    private File mFile;
    private StorageUtils mStorageUtils;
    private int pageNum = -1;
    /**
     * Handshake flags shared by the fallback timer, the config and ad callbacks, and onResume and
     * onPause.
     */
    private boolean isFetchFireBaseDone = false, isLoadAdsDone = false, isActivityStarted = false, isRunning = false;
    public static final String adPlatform = "adPlatform";
    public static final String SHOW_REWARD = "show_reward";
    private View progressBar;


    /**
     * Takes a resolved colour value, as onCreate passes a getColor result;
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS is needed for the colour to apply.
     */
    public void setStatusBar(int resId) {
        final Window window = getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(resId);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBar(getColor(R.color.white));
        setContentView(R.layout.activity_splash);
        MyApplication.trackingEvent("SplashScreen");
        MyAds.init(this, () -> {
            initAds();
            InterAds.initInterAds(this, null);
        });
    }

    private void initAds() {
        if (isNetworkAvailable(this)) {
            initRemoteConfig();
            // show full screen ads then go main
            isRunning = true;
            Handler handler = new Handler();
            // Fallback that marks both steps done, so a slow fetch or ad load cannot hold the
            // splash past the timeout.
            Runnable runnable = () -> {
                isLoadAdsDone = true;
                isFetchFireBaseDone = true;
                tryProceed();
            };
            // Timeout is 5000 ms, or 1000 ms for premium users. For example, with premium 1 and no
            // ad reply, the runnable proceeds at 1000 ms even if the fetch is pending. A failure
            // reading Prefs keeps 5000 ms.
            int time = 5000;
            try {
                int isPremiumState = new Prefs(MyApplication.getMyApp()).getPremium();
                boolean isPremiumSession = new Prefs(MyApplication.getMyApp()).isRemoveAd();
                if (isPremiumState == 1 || isPremiumSession) {
                    time = 1000;
                }
            } catch (Exception e) {
                //ignore
            }
            handler.postDelayed(runnable, time);
            // A loaded ad cancels the fallback; the isDestroyed check stops a destroyed activity
            // from moving on.
            MyAds.initOpenAds(SplashActivity.this, () -> {
                isLoadAdsDone = true;
                handler.removeCallbacks(runnable);
                if (isDestroyed()) {
                    return;
                }
                tryProceed();
            });
        } else {
            //No internet, proceed without ads.
            new Handler(Looper.getMainLooper()).postDelayed(this::goToMain, 400);
        }
    }


    /**
     * Uses XML defaults and a one-hour minimum fetch interval, so within an hour cached values are
     * reused. The listener fires on failure too, so a failed fetch still unblocks tryProceed.
     */
    private void initRemoteConfig() {
        FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(3600)
                .build();
        mFirebaseRemoteConfig.setConfigSettingsAsync(configSettings);
        mFirebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, task -> {
                    isFetchFireBaseDone = true;
                    tryProceed();
                    fetchConfig();
                });
    }

    /**
     * Copies the show_reward value into shared preferences under the same key; exceptions are
     * ignored.
     */
    private void fetchConfig() {
        try {
            FirebaseRemoteConfig mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
            String showReward = mFirebaseRemoteConfig.getString(SHOW_REWARD);
            Log.e("xxx", "fetchConfig: " + showReward);
            SharedPrefUtils.saveData(this, SHOW_REWARD, showReward);
        } catch (Exception e) {
        }
    }

    /**
     * True only when a ConnectivityManager exists and reports a connected active network.
     */
    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager != null ? connectivityManager.getActiveNetworkInfo() : null;
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Proceeds once both steps are done, at most once: with the open ad first in the foreground,
     * otherwise straight to the main screen after 400 ms.
     */
    private void tryProceed() {
        if (isFetchFireBaseDone && isLoadAdsDone && !isActivityStarted) {
            isActivityStarted = true;
            if (isRunning) {
                showOpenAdsThenMain();
            } else {
                new Handler(Looper.getMainLooper()).postDelayed(this::goToMain, 400);
            }
        }
    }


    private void showOpenAdsThenMain() {
        MyAds.showOpenAds(SplashActivity.this, () -> {
            new Handler(Looper.getMainLooper()).postDelayed(this::goToMain, 400);
        });
    }

    /**
     * Set here too so that, on the offline path, later tryProceed calls cannot launch again.
     */
    private void goToMain() {
        isActivityStarted = true;
        launchMain();
    }


    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isRunning = false;
    }

    /**
     * Without a non-empty fileName extra it opens MainActivity; otherwise it opens that file, and
     * the splash finishes even if opening throws.
     */
    private void launchMain() {
        if (getIntent() == null || getIntent().getStringExtra("fileName") == null || getIntent().getStringExtra("fileName").equals("")) {
            Log.e("xxx", "launchMain: ");
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }
        try {
            String fileName = getIntent().getStringExtra("fileName");
            mFile = new File(fileName);
            mStorageUtils = new StorageUtils(SplashActivity.this);
            pageNum = getIntent().getIntExtra("pageNum", -1);
            FileUtility.openFile(SplashActivity.this, mFile, 0);
            finish();
        } catch (Exception ex) {
            finish();
        }
    }
}
