/*
 * Pairs a page label, kept as text, with a Bitmap of that page. Both values can be replaced
 * through the setters.
 */
package com.briteto.word.converter.presentation.model;

import android.graphics.Bitmap;

public class PageModel {
    /**
     * Kept as a String, so any label text, not only a number, is accepted.
     */
    private String numberPage;
    private Bitmap bitmapPage;

    public PageModel(String numberPage, Bitmap bitmapPage) {
        this.numberPage = numberPage;
        this.bitmapPage = bitmapPage;
    }

    public String getNumberPage() {
        return numberPage;
    }

    public void setNumberPage(String numberPage) {
        this.numberPage = numberPage;
    }

    public Bitmap getBitmapPage() {
        return bitmapPage;
    }

    public void setBitmapPage(Bitmap bitmapPage) {
        this.bitmapPage = bitmapPage;
    }
}
