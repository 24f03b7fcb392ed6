// Stand-in for the Artifex document SDK's editor utilities: hides the soft keyboard, reads the selection's
// font name from a SODoc.
package com.artifex.sonui.editor;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.artifex.solib.SODoc;

public class Utilities {

    public static void hideKeyboard(Context context) {
        if (context instanceof Activity) {
            View focused = ((Activity) context).getCurrentFocus();
            if (focused != null) {
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
            }
        }
    }

    public static String getSelectionFontName(SODoc doc) {
        return doc.getSelectionFontName();
    }
}
