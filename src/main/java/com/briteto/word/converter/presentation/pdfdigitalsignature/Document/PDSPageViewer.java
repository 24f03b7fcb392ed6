/*
 * Builds a scrollable page view: the viewer holds a ScrollView whose only child is an inner layout
 * that stacks the rendered page picture under one ImageView per placed element. Measuring that
 * layout sets the pixels-per-point scale, which is then used to place element views, to turn drag
 * distances into page units and to turn the pixel rect of a new element into page units. Laying it
 * out at a new width starts a background render at that width. A drag edits the element's rect and
 * requests a new layout, so element views always follow the model.
 */
package com.briteto.word.converter.presentation.pdfdigitalsignature.Document;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.SizeF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.briteto.word.converter.presentation.pdfdigitalsignature.PDF.PDSPDFPage;
import com.briteto.word.converter.presentation.pdfdigitalsignature.PDSModel.PDSElement;
import com.briteto.word.converter.presentation.view.fragment.FragmentAddDigitalSignature;

import java.io.File;

/**
 * Shows one page fitted to the width (scrolling when it is taller than the view) and the elements
 * placed on it, each of which can be dragged. Element positions are kept in page units in their
 * PDSElement; the coordinates given to createElement and returned by getVisibleRect are pixels of
 * the shown page.
 */
public class PDSPageViewer extends FrameLayout {
    private final FragmentAddDigitalSignature mFragment;
    private final PDSPDFPage mPage;
    /**
     * Read once here in PDF points; the scale, keepOnPage and every element rect are based on it.
     */
    private final SizeF mPageSize;
    private final ScrollView mScrollView;
    private final PageLayout mPageLayout;
    private final ImageView mPageImage;
    /**
     * The render in flight, if any; each startRendering replaces it and cancelRendering clears it.
     */
    private AsyncTask<Void, Void, Bitmap> mRenderTask;
    /**
     * Width of the last requested render. It starts at 0, so the first layout with a positive
     * width renders, and later layouts at the same width do not render again.
     */
    private int mRenderedWidth = 0;
    /**
     * Shown pixels per page unit; 0 until the page has been measured.
     */
    private float mScale = 0;

    public PDSPageViewer(Context context, FragmentAddDigitalSignature fragment, PDSPDFPage page) {
        super(context);
        this.mFragment = fragment;
        this.mPage = page;
        this.mPageSize = page.getPageSize();
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        mScrollView = new ScrollView(context);
        addView(mScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mPageLayout = new PageLayout(context);
        // WRAP_CONTENT height lets the page grow taller than the viewer and scroll, while
        // MATCH_PARENT width supplies the width that sets the scale.
        mScrollView.addView(mPageLayout, new ScrollView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mPageImage = new ImageView(context);
        mPageImage.setScaleType(ImageView.ScaleType.FIT_XY);
        // White shows until the first render arrives or when a render fails.
        mPageImage.setBackgroundColor(Color.WHITE);
        // Added first, so it is child 0 and is drawn beneath every element view added later.
        mPageLayout.addView(mPageImage);

        // Elements placed before the pager recreated this page are shown again.
        for (PDSElement element : page.getElements()) {
            addElementView(element);
        }
    }

    /**
     * The part of the page that is on screen, in pixels of the shown page.
     */
    public RectF getVisibleRect() {
        float top = mScrollView.getScrollY();
        // Clipped to the page height, so a page shorter than the viewer gives its own bottom.
        // Example: scrollY 300, viewer 800 and page 1000 give 300 to 1000.
        float bottom = Math.min(mPageLayout.getHeight(), top + mScrollView.getHeight());
        return new RectF(0, top, mPageLayout.getWidth(), bottom);
    }

    public PDSElement createElement(PDSElement.PDSElementType type, File file, float x, float y, float width, float height) {
        return addNewElement(new PDSElement(type, file), x, y, width, height);
    }

    public PDSElement createElement(PDSElement.PDSElementType type, Bitmap bitmap, float x, float y, float width, float height) {
        return addNewElement(new PDSElement(type, bitmap), x, y, width, height);
    }

    public void cancelRendering() {
        if (mRenderTask != null) {
            // A task cancelled before it finishes gets no onPostExecute, so a stale bitmap is
            // never shown.
            mRenderTask.cancel(true);
            mRenderTask = null;
        }
    }

    private PDSElement addNewElement(PDSElement element, float x, float y, float width, float height) {
        // Before the first measure mScale is 0, and a scale of 1 then takes the pixels as page
        // units. Example: mScale 2, x 100 and width 200 give left 50 and right 150.
        float scale = mScale > 0 ? mScale : 1f;
        RectF rect = new RectF(x / scale, y / scale, (x + width) / scale, (y + height) / scale);
        keepOnPage(rect);
        element.setRect(rect);
        // Stored on the page model before its view is made, so it outlives this viewer.
        mPage.addElement(element);
        addElementView(element);
        return element;
    }

    /**
     * Moves the rect back inside the page without resizing it. Right and bottom are checked first,
     * so a rect larger than the page keeps its left and top edges on the page. Example: page width
     * 600 and rect 550 to 650 give dx -50 and 500 to 600.
     */
    private void keepOnPage(RectF rect) {
        float dx = 0;
        float dy = 0;
        if (rect.right > mPageSize.getWidth()) dx = mPageSize.getWidth() - rect.right;
        if (rect.left + dx < 0) dx = -rect.left;
        if (rect.bottom > mPageSize.getHeight()) dy = mPageSize.getHeight() - rect.bottom;
        if (rect.top + dy < 0) dy = -rect.top;
        rect.offset(dx, dy);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void addElementView(final PDSElement element) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Bitmap bitmap = element.getBitmap();
        // File elements are decoded each time a view is made. If decoding fails the bitmap is null
        // and the view shows nothing.
        if (bitmap == null && element.getFile() != null) {
            bitmap = BitmapFactory.decodeFile(element.getFile().getAbsolutePath());
        }
        imageView.setImageBitmap(bitmap);
        // PageLayout.scaled reads this tag to place the view, so every child except the page image
        // must carry its PDSElement.
        imageView.setTag(element);
        imageView.setOnTouchListener(new OnTouchListener() {
            // Raw screen coordinates, so the measured offsets do not change as the view or the
            // scroll moves under the finger.
            private float lastX, lastY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keep the pager and the scroll view from taking the drag.
                        v.getParent().requestDisallowInterceptTouchEvent(true);
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Skipped while the scale is 0 to avoid dividing by it. Example: a 30 px
                        // move at scale 1.5 moves the rect 20 points.
                        if (mScale > 0) {
                            RectF rect = new RectF(element.getRect());
                            rect.offset((event.getRawX() - lastX) / mScale, (event.getRawY() - lastY) / mScale);
                            keepOnPage(rect);
                            element.setRect(rect);
                            // The view is not moved directly; the new layout places it from the
                            // updated rect.
                            mPageLayout.requestLayout();
                        }
                        // Updated even when the move was skipped, so the next move is measured
                        // from the current finger position.
                        lastX = event.getRawX();
                        lastY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                }
                return false;
            }
        });
        mPageLayout.addView(imageView);
    }

    private void startRendering(final int width) {
        // The previous task is cancelled before the new width is recorded, so only the newest
        // render can reach the image.
        cancelRendering();
        mRenderedWidth = width;
        mRenderTask = new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                try {
                    // Goes through the document's synchronized renderPage, so renders of different
                    // pages run one at a time.
                    return mPage.renderBitmap(width);
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                // A failed render keeps the previous picture.
                if (bitmap != null) {
                    mPageImage.setImageBitmap(bitmap);
                }
            }
        };
        mRenderTask.execute();
    }

    /**
     * The page: as wide as the viewer, as tall as its aspect ratio asks; the page picture fills it
     * and each element sits at its rect times the scale.
     */
    private class PageLayout extends ViewGroup {
        PageLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Recomputed on every measure. Example: width 1080 px and a page of 612 by 792 points
            // give a scale of about 1.765 and a height of about 1398.
            mScale = width / mPageSize.getWidth();
            int height = Math.round(mPageSize.getHeight() * mScale);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                RectF rect = child == mPageImage ? new RectF(0, 0, width, height) : scaled(child);
                child.measure(MeasureSpec.makeMeasureSpec(Math.round(rect.width()), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(Math.round(rect.height()), MeasureSpec.EXACTLY));
            }
            // The height comes from the aspect ratio alone and the height spec is not consulted.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child == mPageImage) {
                    child.layout(0, 0, r - l, b - t);
                } else {
                    RectF rect = scaled(child);
                    int left = Math.round(rect.left);
                    int top = Math.round(rect.top);
                    // Right and bottom come from the measured size rather than from rounding each
                    // edge, so the element keeps its size while it is dragged.
                    child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
                }
            }
            // A render at width 0 is avoided because Bitmap.createBitmap rejects a width of 0.
            if (r - l > 0 && r - l != mRenderedWidth) {
                startRendering(r - l);
            }
        }

        /**
         * Converts the element's page-unit rect to pixels with the current scale.
         */
        private RectF scaled(View elementView) {
            RectF rect = ((PDSElement) elementView.getTag()).getRect();
            return new RectF(rect.left * mScale, rect.top * mScale, rect.right * mScale, rect.bottom * mScale);
        }
    }
}
