// Stand-in for the Google Mobile Ads native ad type: a type only, as no ad network is linked and no ad
// is ever loaded (the app only passes it around).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {
}
