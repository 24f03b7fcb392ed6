/*
 * Receives a VIEW intent from another app, resolves its data URI to a local File, and opens that
 * file after an optional interstitial ad. onCreate checks the intent and fills mFile, and initAds
 * then takes the online or offline path. proceedAfterAd runs at most once, whichever of the ad
 * callback or the five-second fallback fires first. openFileAfterAd is the exit that hands the
 * file to FileUtility and finishes. isRunning, flipped by onResume and onPause, decides whether
 * the ad may be shown.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

import com.velnotro.jalnolin.docxreader.wordeditor.ads.InterAds;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.FileUtility;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.WebUtil;
import com.velnotro.jalnolin.docxreader.wordeditor.utils.FileUtil;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;

public class HandleFileActivity extends Activity {

    /**
     * True while the activity is in the foreground; initAds also sets it early so an ad can show
     * before the first onResume.
     */
    private boolean isRunning;
    /**
     * Stops the timeout and the ad callback from both going on to open the file.
     */
    private boolean mProceeded;
    private File mFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStatusBar(getColor(R.color.color_excel));

        setContentView(R.layout.activity_handle_file);
        String action = getIntent().getAction();
        String type = getIntent().getType();

        // Only VIEW intents that carry a MIME type are handled; anything else closes the screen
        // before any ad work starts.
        if (!Intent.ACTION_VIEW.equals(action) || type == null) {
            finish();
            return;
        } else {
            MyApplication.trackingEvent("HANDLE_OFFICE");
        }

        Uri data = getIntent().getData();
        try {
            if (data == null) {
                finish();
                return;
            }
            // If this throws, the empty catch leaves mFile null and initAds still runs;
            // openFileAfterAd then just finishes.
            mFile = FileUtil.getFilePathCacheFromExternalAppsURI(this, data);

            if (mFile == null) {
                finish();
                return;
            }
            if (mFile != null) {
                if (mFile.getName().endsWith(".pdf")) {
                    MyApplication.trackingEvent("handle_pdf");
                } else {
                    MyApplication.trackingEvent("handle_office");
                }
            }
        } catch (Exception exception) {
        }

        initAds();
    }

    private void initAds() {
        if (WebUtil.isOnline(this)) {
            isRunning = true;
            Handler handler = new Handler();
            Runnable runnableAds = this::proceedAfterAd;
            // If the ad SDK does not call back within five seconds, the flow continues anyway; the
            // callback below cancels this fallback when it arrives first.
            handler.postDelayed(runnableAds, 5000);
            InterAds.initInterAds(this, () -> {
                handler.removeCallbacks(runnableAds);
                if (!isDestroyed()) {
                    proceedAfterAd();
                }
            });
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::openFileAfterAd, 400);
        }
    }

    private void proceedAfterAd() {
        if (mProceeded) {
            return;
        }
        mProceeded = true;
        // When the activity is paused at this point, the ad is skipped and the file opens after
        // 400 ms.
        if (isRunning) {
            showAdBreak();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(this::openFileAfterAd, 400);
        }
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

    private void showAdBreak() {
        InterAds.showAdsBreak(this, this::openFileAfterAd);
    }

    private void openFileAfterAd() {
        try {
            // A null or non-regular file is not opened, but the screen still finishes.
            if (mFile != null && mFile.isFile()) {
                FileUtility.openFile(this, mFile, 0);
                finish();
            } else {
                finish();
            }
        } catch (Exception exception) {
        }
    }

    public void setStatusBar(int color) {
        Window window = getWindow();
        // Without this flag the status bar colour set on the next line is not drawn.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }
}
