package com.velnotro.jalnolin.docxreader.wordeditor.ads;

import android.content.Context;

/**
 * Premium flag as the ad code writes it: the same stored flag as utils.Prefs.
 */
public class Prefs {
    private final com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs prefs;

    public Prefs(Context context) {
        prefs = new com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs(context);
    }

    public void setPremium(int premium) {
        prefs.setPremium(premium);
    }
}
