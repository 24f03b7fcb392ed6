// Stand-in for uCrop's GestureCropImageView (com.yalantis.ucrop.view; the served uCrop versions lack
// setGestureEnabled and the callback shape the app uses): loads the image from its Uri, keeps the
// rotation the buttons add up, shows the rotated image fitted into the view, and crops for real:
// cropAndSaveImage turns the full-size image, cuts out the overlay's crop bounds and writes the result
// to the output Uri. No gestures (the app turns them off).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class GestureCropImageView extends View {
    OverlayView overlayView;
    private Bitmap bitmap;
    private Uri outputUri;
    private float rotation;
    private boolean gestureEnabled = true;
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);

    GestureCropImageView(Context context) {
        super(context);
    }

    /**
     * Loads the image to crop and remembers where the result goes. An image that cannot be read
     * leaves the view empty, and a later cropAndSaveImage reports the failure.
     */
    public void setImageUri(Uri inputUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        rotation = 0;
        try (InputStream in = getContext().getContentResolver().openInputStream(inputUri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            Log.e("GestureCropImageView", "cannot read " + inputUri, e);
            bitmap = null;
        }
        if (overlayView != null) overlayView.setupCropBounds();
        invalidate();
    }

    /** Turns the image clockwise by this many degrees, on top of the turns made before. */
    public void postRotate(float degrees) {
        rotation = ((rotation + degrees) % 360 + 360) % 360;
        invalidate();
    }

    public void setGestureEnabled(boolean gestureEnabled) {
        this.gestureEnabled = gestureEnabled;
    }

    /**
     * Writes the rotated and cropped image to the output Uri, then, on the main thread, tells the
     * callback the crop's offset in the rotated image and the result's size.
     */
    public void cropAndSaveImage(Bitmap.CompressFormat compressFormat, int compressQuality, BitmapCropCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            Rect area = new Rect();
            try {
                if (bitmap == null) throw new IOException("no image loaded");
                Bitmap result = rotateAndCrop(bitmap, rotation, overlayView == null ? null : overlayView.cropRect, area);
                try (OutputStream out = getContext().getContentResolver().openOutputStream(outputUri)) {
                    if (!result.compress(compressFormat, compressQuality, out)) {
                        throw new IOException("cannot write " + outputUri);
                    }
                }
            } catch (Exception e) {
                callback.onCropFailure(e);
                return;
            }
            callback.onBitmapCropped(outputUri, area.left, area.top, area.width(), area.height());
        });
    }

    /**
     * The geometry: turns source clockwise by rotation degrees (the turned image is the bounding box of
     * the turned source), then cuts out crop, given in pixels of the turned image and rounded and
     * clipped to it (null or empty: the whole turned image). outArea receives the part cut out.
     */
    static Bitmap rotateAndCrop(Bitmap source, float rotation, RectF crop, Rect outArea) {
        Bitmap rotated = source;
        if (rotation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            rotated = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        outArea.set(0, 0, rotated.getWidth(), rotated.getHeight());
        if (crop != null && !crop.isEmpty()) {
            Rect wanted = new Rect(Math.round(crop.left), Math.round(crop.top), Math.round(crop.right), Math.round(crop.bottom));
            if (!outArea.intersect(wanted)) {
                throw new IllegalArgumentException("crop bounds " + crop + " lie outside the image");
            }
        }
        return Bitmap.createBitmap(rotated, outArea.left, outArea.top, outArea.width(), outArea.height());
    }

    /** The turned image in its own pixels: (0, 0, width, height); empty without an image. */
    RectF rotatedImageBounds() {
        if (bitmap == null) return new RectF();
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        rotationMatrix().mapRect(bounds);
        bounds.offsetTo(0, 0);
        return bounds;
    }

    /** Scale from image pixels to view pixels, fitting the turned image into the view. */
    float displayScale() {
        RectF image = rotatedImageBounds();
        if (image.isEmpty() || getWidth() == 0 || getHeight() == 0) return 1f;
        return Math.min(getWidth() / image.width(), getHeight() / image.height());
    }

    /** Where the turned image lies in the view, centred. */
    RectF imageBoundsInView() {
        RectF image = rotatedImageBounds();
        float scale = displayScale();
        float left = (getWidth() - image.width() * scale) / 2;
        float top = (getHeight() - image.height() * scale) / 2;
        return new RectF(left, top, left + image.width() * scale, top + image.height() * scale);
    }

    private Matrix rotationMatrix() {
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) return;
        float scale = displayScale();
        Matrix matrix = new Matrix();
        matrix.postTranslate(-bitmap.getWidth() / 2f, -bitmap.getHeight() / 2f);
        matrix.postRotate(rotation);
        matrix.postScale(scale, scale);
        matrix.postTranslate(getWidth() / 2f, getHeight() / 2f);
        canvas.drawBitmap(bitmap, matrix, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (overlayView != null) overlayView.invalidate();
    }
}
