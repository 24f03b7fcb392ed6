/*
 * Groups the constants a file chooser reads: a path separator, a storage folder name, a default
 * directory taken from external storage, and integer codes for selection mode and selection type.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.model;

import android.os.Environment;

public abstract class DialogConfigs {
    public static final String DIRECTORY_SEPERATOR = "/";
    public static final String STORAGE_DIR = "mnt";

    public static final String DEFAULT_DIR = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final int SINGLE_MODE = 0;
    public static final int MULTI_MODE = 1;

    public static final int FILE_SELECT = 0;
    public static final int DIR_SELECT = 1;
    public static final int FILE_AND_DIR_SELECT = 2;

}
