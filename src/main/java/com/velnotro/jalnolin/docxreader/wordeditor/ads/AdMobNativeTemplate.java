package com.velnotro.jalnolin.docxreader.wordeditor.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.google.android.gms.ads.nativead.NativeAd;
import com.jalnolin.docxreader.wordeditor.R;

/**
 * Frame for a native ad. It inflates the layout named by app:native_ad_layout, if any, and keeps
 * the ad and style it is given; with no ad network it stays empty.
 */
public class AdMobNativeTemplate extends FrameLayout {
    private AdMobNativeStyle styles;
    private NativeAd nativeAd;

    public AdMobNativeTemplate(Context context) {
        super(context);
    }

    public AdMobNativeTemplate(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NativeAdTemplate);
        int layout = array.getResourceId(R.styleable.NativeAdTemplate_native_ad_layout, 0);
        array.recycle();
        if (layout != 0) {
            LayoutInflater.from(context).inflate(layout, this, true);
        }
    }

    public void setStyles(AdMobNativeStyle styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }
}
