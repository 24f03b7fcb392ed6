// Stand-in for the iText 5 API (com.itextpdf.text.Element), which is AGPL and not used here: only the
// alignment constant the app reads. Values are the same as OpenPDF's com.lowagie.text.Element.
package com.itextpdf.text;

public interface Element {
    int ALIGN_CENTER = com.lowagie.text.Element.ALIGN_CENTER;
}
