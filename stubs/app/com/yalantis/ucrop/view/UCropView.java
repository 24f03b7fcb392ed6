// Stand-in for uCrop's UCropView (com.yalantis.ucrop.view; the served uCrop versions lack
// resetCropImageView and the other members the app calls): a FrameLayout holding the image view that
// rotates and crops and, on top of it, the overlay that shows and edits the crop bounds.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class UCropView extends FrameLayout {
    private GestureCropImageView cropImageView;
    private final OverlayView overlayView;

    public UCropView(Context context) {
        this(context, null);
    }

    public UCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        overlayView = new OverlayView(context);
        addView(overlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addCropImageView();
    }

    public GestureCropImageView getCropImageView() {
        return cropImageView;
    }

    public OverlayView getOverlayView() {
        return overlayView;
    }

    /** Replaces the image view by a new, empty one (no image, no rotation). */
    public void resetCropImageView() {
        removeView(cropImageView);
        addCropImageView();
    }

    private void addCropImageView() {
        cropImageView = new GestureCropImageView(getContext());
        cropImageView.overlayView = overlayView;
        overlayView.cropImageView = cropImageView;
        overlayView.setupCropBounds();
        addView(cropImageView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
