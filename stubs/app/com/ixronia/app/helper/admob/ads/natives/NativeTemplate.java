// Stand-in for the ads helper's native ad template sizes (only the one the app names).
package com.ixronia.app.helper.admob.ads.natives;

public enum NativeTemplate {
    MEDIUM
}
