// Stand-in for uCrop's OverlayView (com.yalantis.ucrop.view; the served uCrop versions lack
// setFreestyleCropMode and its constants): keeps the crop bounds in the pixels of the rotated image
// (the whole image by default), dims what lies outside them and, in freestyle mode, lets a finger drag
// the edges and corners of the bounds.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

public class OverlayView extends View {
    public static final int FREESTYLE_CROP_MODE_DISABLE = 0;
    public static final int FREESTYLE_CROP_MODE_ENABLE = 1;

    GestureCropImageView cropImageView;
    /** Crop bounds in pixels of the rotated image; empty while there is no image. */
    final RectF cropRect = new RectF();
    private int freestyleCropMode = FREESTYLE_CROP_MODE_DISABLE;
    private final Paint dimPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchSlop;
    private boolean dragLeft, dragTop, dragRight, dragBottom;

    OverlayView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        touchSlop = 24 * density;
        dimPaint.setColor(0x8c000000);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setColor(Color.WHITE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Sets the crop bounds to the whole of the (rotated) image. */
    public void setupCropBounds() {
        // Always the whole turned image here, while uCrop fits the bounds to its target aspect
        // ratio inside the view.
        cropRect.set(cropImageView == null ? new RectF() : cropImageView.rotatedImageBounds());
        invalidate();
    }

    public void setFreestyleCropMode(int freestyleCropMode) {
        this.freestyleCropMode = freestyleCropMode;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (cropImageView == null || cropRect.isEmpty()) return;
        RectF frame = toView(cropRect);
        canvas.drawRect(0, 0, getWidth(), frame.top, dimPaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, dimPaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, dimPaint);
        // Only the frame is drawn, while uCrop's overlay also draws a crop grid over the bounds by
        // default.
        canvas.drawRect(frame, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only mode 1 allows dragging here, so uCrop's pass-through mode, value 2, which is not
        // defined in this stub, would leave the bounds fixed.
        if (freestyleCropMode != FREESTYLE_CROP_MODE_ENABLE || cropImageView == null || cropRect.isEmpty()) {
            return false;
        }
        RectF frame = toView(cropRect);
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                boolean inY = y > frame.top - touchSlop && y < frame.bottom + touchSlop;
                boolean inX = x > frame.left - touchSlop && x < frame.right + touchSlop;
                dragLeft = inY && Math.abs(x - frame.left) < touchSlop;
                dragRight = inY && !dragLeft && Math.abs(x - frame.right) < touchSlop;
                dragTop = inX && Math.abs(y - frame.top) < touchSlop;
                dragBottom = inX && !dragTop && Math.abs(y - frame.bottom) < touchSlop;
                return dragLeft || dragRight || dragTop || dragBottom;
            case MotionEvent.ACTION_MOVE:
                RectF image = cropImageView.imageBoundsInView();
                float scale = cropImageView.displayScale();
                float minSize = 2 * touchSlop;
                if (dragLeft) frame.left = Math.max(image.left, Math.min(x, frame.right - minSize));
                if (dragRight) frame.right = Math.min(image.right, Math.max(x, frame.left + minSize));
                if (dragTop) frame.top = Math.max(image.top, Math.min(y, frame.bottom - minSize));
                if (dragBottom) frame.bottom = Math.min(image.bottom, Math.max(y, frame.top + minSize));
                cropRect.set((frame.left - image.left) / scale, (frame.top - image.top) / scale,
                        (frame.right - image.left) / scale, (frame.bottom - image.top) / scale);
                cropRect.intersect(cropImageView.rotatedImageBounds());
                invalidate();
                return true;
            default:
                return true;
        }
    }

    /** Image pixels to view coordinates. */
    private RectF toView(RectF rect) {
        RectF image = cropImageView.imageBoundsInView();
        float scale = cropImageView.displayScale();
        return new RectF(image.left + rect.left * scale, image.top + rect.top * scale,
                image.left + rect.right * scale, image.top + rect.bottom * scale);
    }
}
