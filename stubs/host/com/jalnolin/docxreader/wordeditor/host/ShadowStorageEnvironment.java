// Host stand-in (Robolectric shadow): Environment.isExternalStorageManager() reads the first
// external storage volume of the current user, which Robolectric does not set up (an empty array).
// This answers it for Robolectric's external storage directory through the real per-path check
// (the MANAGE_EXTERNAL_STORAGE app-op / permission), so granting that permission grants it.
package com.jalnolin.docxreader.wordeditor.host;

import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEnvironment;

@Implements(Environment.class)
public class ShadowStorageEnvironment extends ShadowEnvironment {
    @Implementation
    protected static boolean isExternalStorageManager() {
        return Environment.isExternalStorageManager(Environment.getExternalStorageDirectory());
    }
}
