// Host stand-in (Robolectric shadow): Android creates the manifest's content providers before
// Application.onCreate runs (that is how FirebaseInitProvider and WorkManager's startup provider
// initialise their libraries); Robolectric does not. This shadow does it when the app's
// Application.onCreate chain reaches android.app.Application.onCreate, in initOrder, once.
// Enabled for the tests and the start command through robolectric.properties (shadows=...).
package com.jalnolin.docxreader.wordeditor.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.Arrays;
import java.util.Comparator;

@Implements(Application.class)
public class ShadowStartApplication extends ShadowApplication {
    @RealObject
    private Application application;
    private boolean started;

    @Implementation
    protected void onCreate() throws Exception {
        if (started) {
            return;
        }
        started = true;
        ProviderInfo[] providers = application.getPackageManager()
                .getPackageInfo(application.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        if (providers == null) {
            return;
        }
        Arrays.sort(providers, Comparator.comparingInt((ProviderInfo p) -> p.initOrder).reversed());
        for (ProviderInfo info : providers) {
            if (!info.name.equals("androidx.core.content.FileProvider")) {
                ContentProvider provider = (ContentProvider) Class.forName(info.name).getDeclaredConstructor().newInstance();
                provider.attachInfo(application, info);
                ShadowContentResolver.registerProviderInternal(info.authority, provider);
            }
        }
    }
}
