/*
 * Shows a splash screen while the ad manager is configured, then moves on to NewMainActivity.
 * onCreate records the start time and calls initAds. initAds registers the app-open, banner,
 * collapsible banner, interstitial and native ad units, preloads the banner and interstitial on
 * API 30 and above, and shows the app-open ad with gotoMain as its completion callback. gotoMain
 * acts at most once. It waits so the splash lasts at least two seconds in total and the wait is
 * never under 800 ms, then applies the saved language, starts the main screen and finishes the
 * splash.
 */
package com.briteto.word.converter.presentation.view.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

import androidx.fragment.app.FragmentActivity;

import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ViewEditorActivity;
import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.language.NewLanguageManager;
import com.briteto.word.converter.presentation.util.BarUtils;
import com.ixronia.app.helper.admob.AdsManager;
import com.ixronia.app.helper.admob.ads.natives.NativeTemplate;

import java.util.concurrent.atomic.AtomicBoolean;

public class NewSplashActivity extends FragmentActivity {
    /**
     * Guards gotoMain so the main screen is launched only once, even if the ad callback fires more
     * than once.
     */
    private AtomicBoolean isGoToMainActivity = new AtomicBoolean();
    private long startTime;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_activity_new_splash);
        BarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        BarUtils.setAppearanceLightStatusBars(getWindow(), true);
        startTime = System.currentTimeMillis();
        initAds();
    }

private void initAds(){
    AdsManager.getInstance().init(this, builder -> builder
            .premium(false)
            .debug(false)

            .onPaidEventListener(App::processAdValue)

            .appOpenObserverBlackListActivity(NewSplashActivity.class, ViewEditorActivity.class)
            .appOpenAds("YOUR_APP_OPEN_AD_UNIT_ID").and()
            .bannerAds("YOUR_BANNER_AD_UNIT_ID").and()
            .bannerAds("YOUR_COLLAPSIBLE_BANNER_AD_UNIT_ID").collapsible(true).and()
            .interstitialAds("YOUR_INTERSTITIAL_AD_UNIT_ID").and()
            .nativeAds("YOUR_NATIVE_AD_UNIT_ID").template(NativeTemplate.MEDIUM).and()

            .apply()
    );

    // Preloading is limited to Android 11 (API 30) and newer; on older versions these units are
    // not loaded here.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        AdsManager.getInstance().load(
                "YOUR_BANNER_AD_UNIT_ID",
                this.getApplicationContext(),
                null,
                null);

        AdsManager.getInstance().load(
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                this.getApplicationContext(),
                null,
                null);
    }

    AdsManager.getInstance().show("YOUR_APP_OPEN_AD_UNIT_ID", this, this::gotoMain);
}



    private void gotoMain() {
        // getAndSet returns the previous value, so only the first caller sees false and continues.
        if (isGoToMainActivity.getAndSet(true)) return;
        long processTime = System.currentTimeMillis() - startTime;
        // keep the logo on screen for at least 2 seconds in total
        long delayTime = (processTime < 2000L)
                ? (2000L - processTime)
                : 0;
        final Handler handler = new Handler(getMainLooper());
        // If setup took 500 ms, delayTime is 1500 and the post waits 1500 ms. If it took 1900 ms,
        // delayTime is 100, but Math.max raises the wait to 800 ms.
        handler.postDelayed(() -> {
            initLanguage();
            Intent intent = new Intent(this, NewMainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
            finish();
        }, Math.max(800L, delayTime));
    }

    private void initLanguage(){
        SharedPreferences preferences = getSharedPreferences("language", MODE_PRIVATE);
        NewLanguageManager languageManager = new NewLanguageManager(this);
        // Reads the saved language code from the language preferences, falling back to en, and
        // applies it before NewMainActivity is created so that screen uses that language's
        // resources.
        languageManager.upDateResource(preferences.getString("language", "en"));
    }
}
