package com.velnotro.jalnolin.docxreader.wordeditor.ads;

/**
 * Look of a native ad template. The default style is the only one used.
 */
public class AdMobNativeStyle {

    public static class Builder {
        public AdMobNativeStyle build() {
            return new AdMobNativeStyle();
        }
    }
}
