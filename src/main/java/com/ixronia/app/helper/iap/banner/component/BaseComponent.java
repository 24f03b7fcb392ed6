/*
 * Contract for pluggable banner parts, each handed the owning IapBanner and its view on init and
 * release.
 */
package com.ixronia.app.helper.iap.banner.component;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixronia.app.helper.iap.banner.IapBanner;

public interface BaseComponent {

    void init(@NonNull IapBanner parent, @NonNull View banner);

    void release(@NonNull IapBanner parent, @NonNull View banner);
}
