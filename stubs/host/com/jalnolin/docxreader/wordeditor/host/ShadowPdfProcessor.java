// Robolectric host stand-in (test class path only): a shadow of android.graphics.pdf.PdfProcessor, the
// native pdfium bridge that PdfRenderer hands on to in Android 15. It opens the document with
// pdfbox-android, reports page sizes in points and draws pages with pdfbox-android's renderer, so
// PdfRenderer and PdfRenderer.Page run unchanged on the JVM (real pixels under @GraphicsMode(NATIVE)).
// Enabled through robolectric.properties: add com.jalnolin.docxreader.wordeditor.host.ShadowPdfProcessor to shadows=
package com.jalnolin.docxreader.wordeditor.host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.PdfProcessor;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.rendering.RenderDestination;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileInputStream;
import java.io.IOException;

@Implements(value = PdfProcessor.class, isInAndroidSdk = false)
public class ShadowPdfProcessor {
    private PDDocument document;
    private PDFRenderer renderer;

    /** Skips the native library load and the event logger. */
    @Implementation
    protected void __constructor__() {
    }

    /** Reads the whole file from its start; a document needing a password throws as pdfium does. */
    @Implementation
    protected synchronized void create(ParcelFileDescriptor input, LoadParams params) throws IOException {
        ensurePdfDestroyed();
        PDFBoxResourceLoader.init(RuntimeEnvironment.getApplication());
        // Not closed: the descriptor stays the caller's, PdfRenderer closes it.
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        byte[] bytes = in.readAllBytes();
        String password = params == null ? null : params.getPassword();
        try {
            document = password == null ? PDDocument.load(bytes) : PDDocument.load(bytes, password);
        } catch (InvalidPasswordException e) {
            throw new SecurityException("Password required to access document");
        } catch (IOException e) {
            throw new IOException("Unable to load the document!", e);
        }
        renderer = new PDFRenderer(document);
    }

    @Implementation
    protected synchronized int getNumPages() {
        return document.getNumberOfPages();
    }

    @Implementation
    protected synchronized int getPageWidth(int pageNum) {
        return (int) pageSize(pageNum)[0];
    }

    @Implementation
    protected synchronized int getPageHeight(int pageNum) {
        return (int) pageSize(pageNum)[1];
    }

    /** Width and height in points of the crop box as shown, i.e. swapped for a page rotated by 90/270. */
    private float[] pageSize(int pageNum) {
        PDPage page = document.getPage(pageNum);
        PDRectangle box = page.getCropBox();
        return page.getRotation() % 180 == 0
                ? new float[]{box.getWidth(), box.getHeight()}
                : new float[]{box.getHeight(), box.getWidth()};
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    /**
     * Draws the page into the bitmap within destClip (the whole bitmap when null). Without a transform
     * the page is stretched over that area, as the framework does; with one, the transform maps page
     * points to bitmap pixels. Areas the page does not paint are left as they were.
     */
    @Implementation
    protected synchronized void renderPage(int pageNum, Bitmap bitmap, Rect destClip, Matrix transform,
                                           RenderParams params, boolean renderFormFields) {
        Rect clip = destClip != null ? destClip : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Matrix matrix = transform;
        if (matrix == null) {
            matrix = new Matrix();
            matrix.postScale((float) clip.width() / getPageWidth(pageNum), (float) clip.height() / getPageHeight(pageNum));
            matrix.postTranslate(clip.left, clip.top);
        }
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(clip);
        canvas.concat(matrix);
        RenderDestination destination = params != null && params.getRenderMode() == RenderParams.RENDER_MODE_FOR_PRINT
                ? RenderDestination.PRINT : RenderDestination.VIEW;
        // pdfbox-android first fills the page with the paint's colour: transparent keeps the bitmap as it was.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.TRANSPARENT);
        try {
            renderer.renderPageToGraphics(pageNum, paint, canvas, 1f, 1f, destination);
        } catch (IOException e) {
            throw new IllegalStateException("Unable to render page " + pageNum, e);
        }
    }

    @Implementation
    protected synchronized void ensurePdfDestroyed() {
        if (document != null) {
            try {
                document.close();
            } catch (IOException ignored) {
            }
            document = null;
            renderer = null;
        }
    }
}
