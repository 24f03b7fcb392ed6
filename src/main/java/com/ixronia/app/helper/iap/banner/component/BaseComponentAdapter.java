/*
 * Base for banner components that keeps the builder they were attached to. Its fluent methods can
 * then return to that builder, build the banner, or build and show it. init and release stay empty
 * hooks for subclasses.
 */
package com.ixronia.app.helper.iap.banner.component;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;

import com.ixronia.app.helper.iap.banner.IapBanner;
import com.ixronia.app.helper.iap.banner.IapBannerBuilder;

@SuppressWarnings({"unused"})
public abstract class BaseComponentAdapter implements BaseComponent {

    // Must be set through setBuilder before and, build or show are used, since each of them reads
    // it via getBuilder.
    private IapBannerBuilder bannerBuilder;

    protected IapBannerBuilder getBuilder() {
        return bannerBuilder;
    }

    // ====== INTERNAL USE ======
    public void setBuilder(@NonNull IapBannerBuilder builder) {
        this.bannerBuilder = builder;
    }

    // ====== ADAPTER METHODS ======

    @NonNull
    public IapBannerBuilder and() {
        return this.getBuilder();
    }

    @NonNull
    public IapBanner build() {
        return this.getBuilder().build();
    }

    public void show(boolean canAnimate) {
        // Calls the builder's build on every call and then shows the result, passing canAnimate
        // through unchanged.
        this.build().show(canAnimate);
    }

    // ====== IMPLEMENT OF BaseComponent ======
    @Override
    @CallSuper
    public void init(@NonNull IapBanner parent, @NonNull View banner) {
        // no default implements yet
    }

    // Like init, an empty hook marked @CallSuper, so subclasses that override it are expected to
    // call super.
    @Override
    @CallSuper
    public void release(@NonNull IapBanner parent, @NonNull View banner) {
        // no default implements yet
    }
}
