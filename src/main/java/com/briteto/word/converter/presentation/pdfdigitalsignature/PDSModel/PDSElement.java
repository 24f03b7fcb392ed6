package com.briteto.word.converter.presentation.pdfdigitalsignature.PDSModel;

import android.graphics.Bitmap;
import android.graphics.RectF;

import java.io.File;

/**
 * One picture placed on a page: the drawn signature (a PNG file) or an image (a bitmap). The rect
 * is in page units of PDSPDFPage.getPageSize, with the origin at the top-left corner of the page.
 */
public class PDSElement {

    public enum PDSElementType {
        PDSElementTypeSignature,
        PDSElementTypeImage
    }

    private final PDSElementType type;
    private final File file;
    private final Bitmap bitmap;
    private final RectF rect = new RectF();

    public PDSElement(PDSElementType type, File file) {
        this.type = type;
        this.file = file;
        this.bitmap = null;
    }

    public PDSElement(PDSElementType type, Bitmap bitmap) {
        this.type = type;
        this.file = null;
        this.bitmap = bitmap;
    }

    public PDSElementType getType() {
        return type;
    }

    /**
     * Null for an element made from a bitmap.
     */
    public File getFile() {
        return file;
    }

    /**
     * Null for an element made from a file.
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    public RectF getRect() {
        return rect;
    }

    public void setRect(RectF rect) {
        this.rect.set(rect);
    }
}
