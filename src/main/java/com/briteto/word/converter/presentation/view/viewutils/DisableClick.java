/*
 * Blocks a clickable view's clicks for 200 ms to absorb repeated taps, then restores them.
 */
package com.briteto.word.converter.presentation.view.viewutils;

import android.view.View;

public class DisableClick {
    public static void disableClick(View view) {
        boolean isClick = view.isClickable();
        if (!isClick) return;
        view.setClickable(false);
        view.postDelayed(() -> view.setClickable(isClick), 200);
    }
}
