/*
 * Describes one selectable PDF page size: a title, a description, an iText Rectangle and a premium
 * flag, all fixed at construction. It also derives an orientation label and a width-to-height text
 * from the rectangle.
 */
package com.briteto.word.converter.presentation.mergepdf;

import com.itextpdf.text.Rectangle;

public class PdfPageSize {

    private final String title, desc;
    private final Rectangle size;
    private final boolean isPremium;

    public PdfPageSize(String title, String desc, Rectangle size) {
        // Page sizes made with this constructor are never premium.
        this(title, desc, size, false);
    }

    public PdfPageSize(String title, String desc, Rectangle size, boolean isPremium) {
        this.title = title;
        this.desc = desc;
        this.size = size;
        this.isPremium = isPremium;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public Rectangle getSize() {
        return size;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public String getTitleWithOrientation() {
        // A rotation of 0 or 180 appends " vertical". Any other rotation, such as 90 or 270,
        // appends " horizontal".
        return size.getRotation() == 0 || size.getRotation() == 180 ? title + " vertical" : title + " horizontal";
    }

    public String getDimenRatio() {
        // Joins the upper-right x and y coordinates as floats. For example, a 595 by 842 rectangle
        // at the origin gives "595.0:842.0".
        return size.getRight()+":"+size.getTop();
    }
}
