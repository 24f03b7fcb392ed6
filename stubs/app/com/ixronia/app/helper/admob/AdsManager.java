// Stand-in for the maker's ads helper (AdsManager): there is no ad network. The settings given to init
// are accepted and dropped, no ad is ever loaded, show() runs the caller's callback at once for any unit
// id (registered or not, before init too), forceShow/hide leave the banner frame empty, load does nothing.
package com.ixronia.app.helper.admob;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.ixronia.app.helper.admob.ads.natives.NativeTemplate;

import java.util.function.Consumer;

public class AdsManager {

    private static AdsManager instance;

    public static synchronized AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    private AdsManager() {
    }

    public void init(Context context, Consumer<Builder> setup) {
        setup.accept(new Builder());
    }

    /** No ad is shown, so the flow goes on at once. */
    public void show(String adUnitId, Activity activity, Runnable onDone) {
        onDone.run();
    }

    /** No banner is loaded: the frame stays as the layout has it, empty. */
    public void forceShow(String adUnitId, ViewGroup frame, boolean force) {
    }

    public void hide(String adUnitId) {
    }

    /** Nothing loads; the callbacks are never called. */
    public void load(String adUnitId, Context context, Runnable onLoaded, Runnable onFailed) {
    }

    /** Receives the paid value of an ad impression (never called: no ad is shown). */
    public interface OnPaidEventListener {
        void onPaidEvent(AdsValue value);
    }

    /** Settings chain of init; every setting is accepted and has no effect. */
    public static class Builder {

        public Builder premium(boolean premium) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder onPaidEventListener(OnPaidEventListener listener) {
            return this;
        }

        public Builder appOpenObserverBlackListActivity(Class<?>... activities) {
            return this;
        }

        public UnitBuilder appOpenAds(String adUnitId) {
            return new UnitBuilder(this);
        }

        public UnitBuilder interstitialAds(String adUnitId) {
            return new UnitBuilder(this);
        }

        public UnitBuilder bannerAds(String adUnitId) {
            return new UnitBuilder(this);
        }

        public UnitBuilder nativeAds(String adUnitId) {
            return new UnitBuilder(this);
        }

        public void apply() {
        }
    }

    /** One ad unit's settings; and() goes back to the main chain. */
    public static class UnitBuilder {
        private final Builder parent;

        UnitBuilder(Builder parent) {
            this.parent = parent;
        }

        public UnitBuilder collapsible(boolean collapsible) {
            return this;
        }

        public UnitBuilder template(NativeTemplate template) {
            return this;
        }

        public Builder and() {
            return parent;
        }
    }
}
