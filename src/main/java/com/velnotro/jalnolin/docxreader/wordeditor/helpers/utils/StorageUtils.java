package com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils;

import android.content.Context;

import java.io.File;

/**
 * Makes sure the app's own document folder exists (external files dir, else internal files dir).
 */
public class StorageUtils {

    public StorageUtils(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        dir.mkdirs();
    }
}
