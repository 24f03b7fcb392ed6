/*
 * Holds one page of a PDFDocument by zero-based index, together with a user rotation and a bitmap
 * rendered on first use. Orientation combines the reader's own page rotation with the user
 * rotation, turning the page size 90 degrees per step.
 */
package com.briteto.word.converter.presentation.mergepdf;

import android.graphics.Bitmap;

import com.itextpdf.text.Rectangle;

public class PDFPage {
    PDFDocument document;
    int index;
    int rotation = 0;
    Bitmap bitmap;

    public PDFPage(int index, PDFDocument document) {
        this.document = document;
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }

    public Boolean isPortrait() {
        // The reader numbers pages from 1, hence index + 1. A square page counts as portrait.
        Rectangle pageSize = getPageSizeWithRotation(this.index + 1);
        if (pageSize.getHeight() < pageSize.getWidth()) {
            return false;
        }
        return true;
    }

    public Rectangle getPageSizeWithRotation(int page) {
        Rectangle pageSize = document.getPdfReader().getPageSize(page);
        int rotation = document.getPdfReader().getPageRotation(page) + this.rotation;
        // For example, a reader rotation of 270 plus a user rotation of 180 gives 450, which wraps
        // to 90, so the size is rotated once. A total of 360 rotates four times and ends at the
        // start.
        if (rotation < 0) {
            rotation = 360 + rotation;
        } else if (rotation > 360) {
            rotation -= 360;
        }
        while (rotation > 0) {
            pageSize = pageSize.rotate();
            rotation -= 90;
        }
        return pageSize;
    }

    public Bitmap getBitmap() {
        try {
            // getBitmap and getBitmapThumb share this field, so whichever runs first fixes the
            // image both return. A failed render leaves it null.
            if (bitmap == null)
                this.bitmap = document.showPage(this.index);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    public Bitmap getBitmapThumb() {
        try {
            if (bitmap == null)
                 this.bitmap = document.showPageThumb(this.index);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return bitmap;
    }

    public void setRotation(int rotation) {
        // Adds to the current rotation and wraps; for example, 0 plus -90 becomes 270.
        this.rotation += rotation;
        if (this.rotation < 0) {
            this.rotation = 360 + this.rotation;
        } else if (this.rotation > 360) {
            this.rotation -= 360;
        }
    }

    public int getRotation() {
        return rotation;
    }
}
