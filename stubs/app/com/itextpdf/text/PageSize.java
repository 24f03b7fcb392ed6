// Stand-in for the iText 5 API (com.itextpdf.text.PageSize): the A4 size, taken from OpenPDF.
package com.itextpdf.text;

public class PageSize {
    public static final Rectangle A4 = new Rectangle(com.lowagie.text.PageSize.A4);
}
