// Stand-in for the iText 5 API (com.itextpdf.text.DocumentException): the checked exception the
// stand-in Document, Image and PdfWriter throw when OpenPDF reports a document error.
package com.itextpdf.text;

public class DocumentException extends Exception {
    public DocumentException(Exception cause) {
        super(cause.getMessage(), cause);
    }
}
