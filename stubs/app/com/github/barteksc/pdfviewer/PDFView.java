// Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc.pdfviewer), whose pdfium native library
// the JVM host cannot load: a vertical scroll view that renders every page of a PDF with
// pdfbox-android's PDFRenderer on a background thread and shows the pages stacked, plainly (the zoom
// limits are kept, no zooming). load() may be called from any thread; listeners run on the main thread.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.rendering.ImageType;
import com.tom_roush.pdfbox.rendering.PDFRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class PDFView extends ScrollView {
    private static final ExecutorService RENDERER = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "PDFView-render");
        thread.setDaemon(true);
        return thread;
    });

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final LinearLayout pages;
    // Only the latest load() shows its pages.
    private final AtomicInteger loadCount = new AtomicInteger();
    /**
     * The three zoom limits are only stored: this stub never zooms, by pinch or by double tap,
     * unlike AndroidPdfViewer, where they bound pinch zoom and set the double-tap zoom steps.
     */
    private float minZoom = 1f, midZoom = 1.75f, maxZoom = 3f;
    private OnPageChangeListener pageChangeListener;
    private int currentPage = -1;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pages = new LinearLayout(context);
        pages.setOrientation(LinearLayout.VERTICAL);
        addView(pages, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    public void setMidZoom(float midZoom) {
        this.midZoom = midZoom;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public class Configurator {
        private final File file;
        private OnPageChangeListener onPageChangeListener;
        private OnErrorListener onErrorListener;
        private int spacing;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        /** Space between pages, in dp. */
        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public void load() {
            PDFView.this.load(this);
        }
    }

    private void load(Configurator config) {
        final int load = loadCount.incrementAndGet();
        final Context appContext = getContext().getApplicationContext();
        RENDERER.execute(() -> {
            List<Bitmap> bitmaps = new ArrayList<>();
            try {
                PDFBoxResourceLoader.init(appContext);
                try (PDDocument document = PDDocument.load(config.file)) {
                    PDFRenderer renderer = new PDFRenderer(document);
                    for (int i = 0; i < document.getNumberOfPages(); i++) {
                        // Every page is rendered up front at scale 1 (one bitmap pixel per PDF
                        // point) and all bitmaps stay in memory, unlike AndroidPdfViewer, which
                        // renders with pdfium only the visible parts of pages at the view's size
                        // and current zoom.
                        bitmaps.add(renderer.renderImage(i, 1f, ImageType.RGB));
                    }
                }
            } catch (Throwable t) {
                mainHandler.post(() -> {
                    if (load != loadCount.get()) return;
                    if (config.onErrorListener != null) {
                        config.onErrorListener.onError(t);
                    } else {
                        Log.e("PDFView", "load failed: " + config.file, t);
                    }
                });
                return;
            }
            mainHandler.post(() -> {
                if (load == loadCount.get()) showPages(bitmaps, config);
            });
        });
    }

    private void showPages(List<Bitmap> bitmaps, Configurator config) {
        pages.removeAllViews();
        int spacingPx = Math.round(config.spacing * getResources().getDisplayMetrics().density);
        for (int i = 0; i < bitmaps.size(); i++) {
            ImageView page = new ImageView(getContext());
            page.setAdjustViewBounds(true);
            page.setScaleType(ImageView.ScaleType.FIT_CENTER);
            page.setImageBitmap(bitmaps.get(i));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = i == 0 ? 0 : spacingPx;
            pages.addView(page, params);
        }
        scrollTo(0, 0);
        pageChangeListener = config.onPageChangeListener;
        currentPage = -1;
        notifyPage(0);
    }

    private void notifyPage(int page) {
        if (page == currentPage || page >= pages.getChildCount()) return;
        currentPage = page;
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(page, pages.getChildCount());
        }
    }

    /** The page under the middle of the view is the current one. */
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int middle = t + getHeight() / 2;
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getBottom() >= middle) {
                notifyPage(i);
                return;
            }
        }
    }
}
