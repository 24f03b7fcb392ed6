// Stand-in for the iText 5 API (com.itextpdf.text.Document): a PDF document that hands every call on to
// OpenPDF's com.lowagie.text.Document; add takes the stand-in Image.
package com.itextpdf.text;

public class Document {
    private final com.lowagie.text.Document document = new com.lowagie.text.Document();

    /** The OpenPDF document behind this one (for the stand-in PdfWriter). */
    public com.lowagie.text.Document toOpenPdf() {
        return document;
    }

    public boolean setPageSize(Rectangle pageSize) {
        return document.setPageSize(pageSize.openPdf);
    }

    public boolean setMargins(float marginLeft, float marginRight, float marginTop, float marginBottom) {
        return document.setMargins(marginLeft, marginRight, marginTop, marginBottom);
    }

    public void open() {
        document.open();
    }

    public void close() {
        document.close();
    }

    public boolean newPage() {
        return document.newPage();
    }

    /** Adds an image (the only element the stand-in knows). */
    public boolean add(Element element) throws DocumentException {
        try {
            return document.add(((Image) element).image);
        } catch (com.lowagie.text.DocumentException e) {
            throw new DocumentException(e);
        }
    }

    public Rectangle getPageSize() {
        return new Rectangle(document.getPageSize());
    }

    public float leftMargin() {
        return document.leftMargin();
    }

    public float topMargin() {
        return document.topMargin();
    }
}
