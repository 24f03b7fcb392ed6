// Stand-in for the iText 5 API (com.itextpdf.text.Rectangle): a rectangle that hands every call on to
// OpenPDF's com.lowagie.text.Rectangle (same coordinates, same rotate() behaviour).
package com.itextpdf.text;

public class Rectangle implements Element {
    final com.lowagie.text.Rectangle openPdf;

    public Rectangle(float llx, float lly, float urx, float ury) {
        this(new com.lowagie.text.Rectangle(llx, lly, urx, ury));
    }

    /** Wraps an OpenPDF rectangle (for the stand-in PdfReader). */
    public Rectangle(com.lowagie.text.Rectangle openPdf) {
        this.openPdf = openPdf;
    }

    public float getWidth() {
        return openPdf.getWidth();
    }

    public float getHeight() {
        return openPdf.getHeight();
    }

    public float getTop() {
        return openPdf.getTop();
    }

    public float getRight() {
        return openPdf.getRight();
    }

    public int getRotation() {
        return openPdf.getRotation();
    }

    /** A new rectangle turned by 90 degrees: width and height swap, rotation grows by 90. */
    public Rectangle rotate() {
        return new Rectangle(openPdf.rotate());
    }
}
