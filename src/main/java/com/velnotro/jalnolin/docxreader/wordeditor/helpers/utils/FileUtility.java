/*
 * Opens files in ViewEditorActivity and keeps a recent list of opened paths in private
 * preferences, newest first and without duplicates. Every openFile variant goes through
 * viewerIntent, so each open updates the recent list before the viewer starts. It also maps file
 * extensions to the integer type codes used across the reader and formats byte counts. The three
 * static lists are filled by MainActivity after a storage scan, and the delete dialog removes
 * entries from them.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ViewEditorActivity;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Opens documents in the viewer, keeps the recent list, and holds the reader's scanned lists.
 */
public class FileUtility {
    /**
     * Intent extra keys written by viewerIntent; code that reads the intent must use the same
     * keys.
     */
    public static final String EXTRA_PATH = "path";
    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_NEW_FILE = "new_file";

    private static final String PREFS_NAME = "reader_recent";
    private static final String KEY_RECENT = "recent_paths";

    /**
     * Shared mutable lists that stay empty until the first scan finishes; MainActivity clears and
     * refills them in place.
     */
    public static ArrayList<File> mExcelFiles = new ArrayList<>();
    public static ArrayList<File> mPowerPointFiles = new ArrayList<>();
    public static ArrayList<File> mListTxtFile = new ArrayList<>();

    public static void openFile(Activity activity, File file, int type) {
        openFile(activity, file, type, false);
    }

    public static void openFile(Activity activity, File file, int type, boolean isNewFile) {
        activity.startActivity(viewerIntent(activity, file, type, isNewFile));
    }

    /**
     * Opens the file for a conversion: the viewer shows the convert buttons and answers the
     * launcher.
     */
    public static void openFile(Activity activity, File file, int type, FileOffice fileOffice, String typeConvert,
                                ActivityResultLauncher<Intent> launcher) {
        Intent intent = viewerIntent(activity, file, type, false);
        // The cast requires FileOffice to implement Serializable, otherwise it throws before
        // launch.
        intent.putExtra("data", (Serializable) fileOffice);
        intent.putExtra("type_convert", typeConvert);
        launcher.launch(intent);
    }

    private static Intent viewerIntent(Activity activity, File file, int type, boolean isNewFile) {
        // The path is recorded as soon as the intent is built, before the activity is started.
        addRecent(activity, file);
        Intent intent = new Intent(activity, ViewEditorActivity.class);
        // The file is sent both as the intent's data URI and as a plain absolute-path extra.
        intent.setData(Uri.fromFile(file));
        intent.putExtra(EXTRA_PATH, file.getAbsolutePath());
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_NEW_FILE, isNewFile);
        return intent;
    }

    /**
     * Paths of the opened documents, newest first.
     */
    public static List<String> getRecentPaths(Context context) {
        // An empty stored string means no recents; without this check, splitting "" would give a
        // list with one empty path.
        String saved = prefs(context).getString(KEY_RECENT, "");
        List<String> paths = new ArrayList<>();
        if (!saved.isEmpty()) {
            paths.addAll(Arrays.asList(saved.split("\n")));
        }
        return paths;
    }

    private static void addRecent(Context context, File file) {
        List<String> paths = getRecentPaths(context);
        String path = file.getAbsolutePath();
        // Removing the path and then inserting it at 0 moves a reopened file to the top instead of
        // adding a duplicate: ["/a", "/b"] with /b opened gives ["/b", "/a"]. The list is not
        // trimmed here.
        paths.remove(path);
        paths.add(0, path);
        // Paths are joined with "\n", so they are split back at each newline; apply() writes in
        // the background.
        prefs(context).edit().putString(KEY_RECENT, String.join("\n", paths)).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 5 spreadsheet, 6 image, 7 PDF, 8 presentation, 9 text, 11 Word; 0 for a folder or any other
     * file.
     */
    public static int fileType(File file) {
        if (file.isDirectory()) {
            return 0;
        }
        String name = file.getName().toLowerCase(Locale.ROOT);
        // Only the text after the last dot counts, lowercased: "Report.Final.DOCX" gives "docx"
        // and so 11, and a name with no dot gives "" and so 0.
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1);
        switch (ext) {
            case "xls":
            case "xlsx":
                return 5;
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 6;
            case "pdf":
                return 7;
            case "ppt":
            case "pptx":
                return 8;
            case "txt":
                return 9;
            case "doc":
            case "docx":
                return 11;
            default:
                return 0;
        }
    }

    /**
     * A byte count as text, e.g. "512 B", "1.50 KB", "2.25 MB".
     */
    public static String convertFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        // Divides by 1024 until the value drops below 1024 or TB is reached. For example,
        // 2,359,296 gives 2304 KB, then 2.25, shown as "2.25 MB". Sizes beyond that stay in TB.
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f %s", value, units[unit]);
    }
}
