// Stand-in for pdfium-android (com.shockwave.pdfium.PdfDocument), whose native library the JVM host
// cannot load: an opened document, holding the pdfbox-android document that PdfiumCore opened.
package com.shockwave.pdfium;

import com.tom_roush.pdfbox.pdmodel.PDDocument;

public class PdfDocument {
    final PDDocument document;

    PdfDocument(PDDocument document) {
        this.document = document;
    }
}
