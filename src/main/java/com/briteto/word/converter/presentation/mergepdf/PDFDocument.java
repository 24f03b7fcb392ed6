package com.briteto.word.converter.presentation.mergepdf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.itextpdf.text.pdf.PdfReader;

import java.io.File;
import java.io.IOException;

/**
 * One source for the image-to-PDF writers: either a file on disk (a PDF that can be opened with
 * openRenderer, or an image) or a single page of an opened PDF, in which case getFile and
 * getPDFFile are null and getPdfPage gives the page.
 */
public class PDFDocument {
    /**
     * Rendered page width in pixels per PDF point, for showPage and showPageThumb.
     */
    private static final float PAGE_SCALE = 1.5f;
    private static final float THUMB_SCALE = 0.35f;

    private File file;
    private PDFPage pdfPage;
    private PDFDocument parent;
    private ParcelFileDescriptor fileDescriptor;
    private PdfRenderer renderer;
    private PdfReader pdfReader;

    public PDFDocument(String path) {
        this.file = new File(path);
    }

    public PDFDocument(PDFDocument document, PDFPage page) {
        this.parent = document;
        this.pdfPage = page;
    }

    public void openRenderer() throws IOException {
        fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        renderer = new PdfRenderer(fileDescriptor);
    }

    public int getNumPages() {
        if (renderer != null) {
            return renderer.getPageCount();
        }
        return pdfPage != null ? 1 : 0;
    }

    /**
     * A content Uri source; documents here are built from paths or pages only, so there is none.
     */
    public Uri getPDFFile() {
        return null;
    }

    public File getFile() {
        return file;
    }

    public PDFPage getPdfPage() {
        return pdfPage;
    }

    public Bitmap showPage(int index) {
        return render(index, PAGE_SCALE);
    }

    public Bitmap showPageThumb(int index) {
        return render(index, THUMB_SCALE);
    }

    /**
     * Draws the page on white (PdfRenderer leaves unpainted areas transparent, which would turn
     * black in a JPEG). One page may be open at a time per renderer, so calls are serialised.
     */
    private synchronized Bitmap render(int index, float scale) {
        if (renderer == null && parent != null) {
            return parent.render(index, scale);
        }
        PdfRenderer.Page page = renderer.openPage(index);
        try {
            int width = Math.max(1, Math.round(page.getWidth() * scale));
            int height = Math.max(1, Math.round(page.getHeight() * scale));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }

    public PdfReader getPdfReader() {
        if (parent != null) {
            return parent.getPdfReader();
        }
        if (pdfReader == null) {
            try {
                pdfReader = new PdfReader(file.getAbsolutePath());
            } catch (Exception e) {
                Log.e("PDFDocument", "getPdfReader: " + e.getMessage());
            }
        }
        return pdfReader;
    }
}
