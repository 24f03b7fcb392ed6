/*
 * Finds the screen's views once, when bind is called, and keeps them in public final fields. A
 * field is null when the root has no view with that id or tag, whichever lookup the field uses.
 */
package com.jalnolin.docxreader.wordeditor.databinding;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.dotsindicator.DotsIndicator;
import com.google.android.material.card.MaterialCardView;
import com.jalnolin.docxreader.wordeditor.R;

/**
 * Views of layout activity_premium2. Views whose id the app's R has are found by id; the others
 * carry their field name as android:tag.
 */
public final class ActivityPremium2Binding {
    private final View rootView;
    public final View back;
    public final CompoundButton checkPre1;
    public final CompoundButton checkPre2;
    public final CompoundButton checkPre3;
    public final MaterialCardView preChoice1;
    public final MaterialCardView preChoice2;
    public final MaterialCardView preChoice3;
    public final View subscribeNow;
    public final TextView tvPrice1;
    public final TextView tvPrice2;
    public final TextView tvPrice3;
    public final ViewPager vpBanner;
    public final DotsIndicator vpIdicatorDot;

    private ActivityPremium2Binding(View rootView) {
        this.rootView = rootView;
        // Id lookups search the root and all of its descendants.
        back = rootView.findViewById(R.id.back);
        checkPre1 = rootView.findViewById(R.id.checkPre1);
        checkPre2 = rootView.findViewById(R.id.checkPre2);
        checkPre3 = rootView.findViewById(R.id.checkPre3);
        // Tag lookups match by equals, so each tag string in the layout must be exactly the field
        // name used here.
        preChoice1 = rootView.findViewWithTag("preChoice1");
        preChoice2 = rootView.findViewWithTag("preChoice2");
        preChoice3 = rootView.findViewWithTag("preChoice3");
        subscribeNow = rootView.findViewWithTag("subscribeNow");
        tvPrice1 = rootView.findViewWithTag("tvPrice1");
        tvPrice2 = rootView.findViewWithTag("tvPrice2");
        tvPrice3 = rootView.findViewWithTag("tvPrice3");
        vpBanner = rootView.findViewById(R.id.vp_banner);
        vpIdicatorDot = rootView.findViewById(R.id.vp_idicator_dot);
    }

    /**
     * The view passed in must be the inflated root of activity_premium2, or the lookups return
     * null.
     */
    public static ActivityPremium2Binding bind(View rootView) {
        return new ActivityPremium2Binding(rootView);
    }

    /**
     * Returns the view passed to bind.
     */
    public View getRoot() {
        return rootView;
    }
}
