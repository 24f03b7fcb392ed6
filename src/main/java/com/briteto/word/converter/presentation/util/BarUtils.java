/*
 * Static helpers that act on a window. The colour setters paint the status or navigation bar
 * background, and the appearance setters choose dark icons (true) or light ones through
 * WindowInsetsControllerCompat.
 */
package com.briteto.word.converter.presentation.util;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Colours of the system bars and whether their icons are drawn dark (light bars).
 */
public class BarUtils {

    public static void setStatusBarColor(Window window, int color) {
        // This flag lets the window draw the bar background, so the colour set next is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void setAppearanceLightStatusBars(Window window, boolean isLight) {
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightStatusBars(isLight);
    }

    /**
     * Takes an Activity and works on its window.
     */
    public static void setNavigationBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    public static void setAppearanceLightNavigationBars(Activity activity, boolean isLight) {
        Window window = activity.getWindow();
        new WindowInsetsControllerCompat(window, window.getDecorView()).setAppearanceLightNavigationBars(isLight);
    }
}
