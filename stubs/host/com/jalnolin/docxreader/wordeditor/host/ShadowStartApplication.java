// Host stand-in (Robolectric shadow): Android creates the manifest's content providers before
// Application.onCreate runs (that is how FirebaseInitProvider and WorkManager's startup provider
// initialise their libraries); Robolectric does not. This shadow does it when the app's
// Application.onCreate chain reaches android.app.Application.onCreate, in initOrder, once.
// Each test's Application is a new process, so first the process-wide statics that the previous
// test's Application left in this JVM are dropped: WorkManager's instance (bound to that
// Application, its database and cache), androidx.startup's record of what it initialised,
// FileProvider's cached path roots (that Application's folders), LocalBroadcastManager's and
// Glide's instances, and the app's own singletons (ConvertManager, ConvertDatabase, FileUtil).
// Enabled for the tests and the start command through robolectric.properties (shadows=...).
package com.jalnolin.docxreader.wordeditor.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.startup.AppInitializer;
import androidx.work.impl.WorkManagerImpl;

import com.briteto.word.converter.presentation.convert.room.ConvertDatabase;
import com.briteto.word.converter.presentation.convert.task.ConvertManager;
import com.briteto.word.converter.presentation.util.FileUtil;
import com.bumptech.glide.Glide;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowContentResolver;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Map;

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
        WorkManagerImpl previous = WorkManagerImpl.getInstance();
        if (previous != null) {
            previous.cancelAllWork();
        }
        clear(WorkManagerImpl.class, "sDelegatedInstance");
        clear(WorkManagerImpl.class, "sDefaultInstance");
        clear(AppInitializer.class, "sInstance");
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        clear(LocalBroadcastManager.class, "mInstance");
        Glide.tearDown();
        clear(ConvertManager.class, "sInstance");
        clear(ConvertDatabase.class, "sInstance");
        clear(FileUtil.class, "constanceFileUtil");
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

    private static void clear(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }
}
