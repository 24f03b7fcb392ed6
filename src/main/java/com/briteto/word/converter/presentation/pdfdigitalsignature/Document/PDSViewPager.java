/*
 * Reports page selections to the signature fragment, turning the pager's 0-based position into the
 * 1-based number it shows. Selections made before setFragment are dropped.
 */
package com.briteto.word.converter.presentation.pdfdigitalsignature.Document;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import com.briteto.word.converter.presentation.view.fragment.FragmentAddDigitalSignature;

/**
 * The page pager of the signature screen; it tells the screen which page (1-based) is shown.
 */
public class PDSViewPager extends ViewPager {
    private FragmentAddDigitalSignature mFragment;

    public PDSViewPager(Context context) {
        // Used when the pager is made in code rather than inflated from a layout.
        this(context, null);
    }

    public PDSViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (mFragment != null) {
                    mFragment.updatePageNumber(position + 1);
                }
            }
        });
    }

    public void setFragment(FragmentAddDigitalSignature fragment) {
        this.mFragment = fragment;
    }
}
