// Stand-in for the maker's in-app-purchase banner: nothing in the app builds one, and with billing
// answering "unpaid" and no products there is nothing to offer, so show() puts nothing on screen.
package com.ixronia.app.helper.iap.banner;

public class IapBanner {

    public void show(boolean canAnimate) {
    }
}
