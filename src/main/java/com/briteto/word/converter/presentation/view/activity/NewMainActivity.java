/*
 * Hosts the main screen. On creation it authorizes the device through the shared Retrofit client,
 * makes the status bar transparent with dark icons, and places a FragmentMain in the main frame,
 * passing along the file_data and type_convert extras from the launching intent. A banner ad is
 * shown in the banner frame while the activity is resumed and hidden again on pause.
 */
package com.briteto.word.converter.presentation.view.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.convert.retrofit.RetrofitClient;
import com.briteto.word.converter.presentation.util.BarUtils;
import com.briteto.word.converter.presentation.view.fragment.FragmentMain;
import com.ixronia.app.helper.admob.AdsManager;

public class NewMainActivity extends FragmentActivity {
    /**
     * Holds the launching intent, stored in onCreate before setupFragment reads its extras, so
     * those two steps must stay in that order.
     */
    private Intent intent;
    private ViewGroup frameBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_main_activity);
        RetrofitClient.authorizeDevice(this);
        intent = getIntent();
        BarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        BarUtils.setAppearanceLightStatusBars(getWindow(), true);
        frameBanner = findViewById(R.id.banner_frame);
        setupFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the banner reappears each time the user returns to this screen.
        // onPause hides the same ad unit, keeping the two calls paired.
        AdsManager.getInstance().forceShow(
                "YOUR_BANNER_AD_UNIT_ID",
                frameBanner,
                true
        );
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdsManager.getInstance().hide("YOUR_BANNER_AD_UNIT_ID");
    }

    private void setupFragment() {
        FragmentMain fragmentMain = new FragmentMain();
        Bundle args = new Bundle();
        args.putString("file_data", intent.getStringExtra("file_data"));
        // type_convert is read as a String extra but stored through putSerializable, so the
        // fragment receives a Serializable holding that String, or null if the extra is absent.
        args.putSerializable("type_convert", intent.getStringExtra("type_convert"));
        fragmentMain.setArguments(args);
        // On recreation the fragment manager restores the old fragment first, and this replace
        // then swaps in a fresh FragmentMain built from the current intent.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_main_activity, fragmentMain).commit();
    }
}
