package com.briteto.word.converter.presentation.pdfdigitalsignature.PDF;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.SizeF;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A PDF opened from a Uri (content or file) and rendered with PdfRenderer. Pages are made once
 * and kept, so the elements placed on a page stay with it while the pager recreates its views.
 */
public class PDSPDFDocument {
    private final Context mContext;
    private final Uri mUri;
    private ParcelFileDescriptor mFileDescriptor;
    private PdfRenderer mRenderer;
    private int mNumPages = 0;
    private final Map<Integer, PDSPDFPage> mPages = new HashMap<>();

    public PDSPDFDocument(Context context, Uri uri) {
        this.mContext = context.getApplicationContext();
        this.mUri = uri;
    }

    public void open() throws IOException {
        mFileDescriptor = mContext.getContentResolver().openFileDescriptor(mUri, "r");
        if (mFileDescriptor == null) {
            throw new FileNotFoundException(mUri.toString());
        }
        try {
            mRenderer = new PdfRenderer(mFileDescriptor);
        } catch (IOException | RuntimeException e) {
            // The renderer owns the descriptor only once it has been made.
            mFileDescriptor.close();
            throw e;
        }
        mNumPages = mRenderer.getPageCount();
    }

    /**
     * Closes the renderer, and with it the descriptor. Waits for a page being rendered.
     */
    public synchronized void close() {
        mRenderer.close();
    }

    public int getNumPages() {
        return mNumPages;
    }

    public PDSPDFPage getPage(int index) {
        PDSPDFPage page = mPages.get(index);
        if (page == null) {
            page = new PDSPDFPage(this, index);
            mPages.put(index, page);
        }
        return page;
    }

    /**
     * A fresh stream over the document's bytes, for writing a changed copy.
     */
    public InputStream openInputStream() throws IOException {
        return mContext.getContentResolver().openInputStream(mUri);
    }

    /**
     * Page size in PDF points as PdfRenderer reports it.
     */
    synchronized SizeF readPageSize(int index) {
        PdfRenderer.Page page = mRenderer.openPage(index);
        try {
            return new SizeF(page.getWidth(), page.getHeight());
        } finally {
            page.close();
        }
    }

    /**
     * Renders the page on white, scaled to the given width with its aspect ratio kept. PdfRenderer
     * allows one open page at a time, so calls are serialised.
     */
    synchronized Bitmap renderPage(int index, int width) {
        PdfRenderer.Page page = mRenderer.openPage(index);
        try {
            int height = Math.max(1, Math.round(width * (float) page.getHeight() / page.getWidth()));
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(Color.WHITE);
            page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
            return bitmap;
        } finally {
            page.close();
        }
    }
}
