// Stand-in for the iText 5 API (com.itextpdf.text.pdf.PdfReader): reads an existing PDF through
// OpenPDF's com.lowagie.text.pdf.PdfReader and answers page sizes and rotations (pages are 1-based).
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

import java.io.IOException;

public class PdfReader {
    private final com.lowagie.text.pdf.PdfReader reader;

    /** Opens the PDF file at this path. */
    public PdfReader(String filename) throws IOException {
        reader = new com.lowagie.text.pdf.PdfReader(filename);
    }

    /** The page's media box, not turned by its /Rotate entry. */
    public Rectangle getPageSize(int index) {
        return new Rectangle(reader.getPageSize(index));
    }

    public int getPageRotation(int index) {
        return reader.getPageRotation(index);
    }
}
