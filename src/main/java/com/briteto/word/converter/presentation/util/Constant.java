package com.briteto.word.converter.presentation.util;

/**
 * Holds seven string constants named for ad formats. As interface fields they are implicitly
 * public, static and final, and are read by name.
 */
public interface Constant {
    String APP_OPEN_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String INTERSTITIAL_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String REWARDED_INTERSTITIAL_ID = "ca-app-pub-3940256099942544/5354046379";
    String BANNER_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String BANNER_COLLAPSE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String NATIVE_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
    String REWARDED_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
}
