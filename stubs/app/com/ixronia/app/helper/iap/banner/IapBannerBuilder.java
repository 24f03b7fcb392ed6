// Stand-in for the maker's in-app-purchase banner builder: builds a plain IapBanner.
package com.ixronia.app.helper.iap.banner;

public class IapBannerBuilder {

    public IapBanner build() {
        return new IapBanner();
    }
}
