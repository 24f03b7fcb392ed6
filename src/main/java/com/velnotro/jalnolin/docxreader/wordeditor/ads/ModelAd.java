package com.velnotro.jalnolin.docxreader.wordeditor.ads;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * A list row that holds a native ad, or none yet.
 */
public class ModelAd {
    private NativeAd nativeAd;

    public ModelAd() {
    }

    public ModelAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public NativeAd getNativeAd() {
        return nativeAd;
    }
}
