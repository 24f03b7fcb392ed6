// Stand-in for uCrop's crop result callback (com.yalantis.ucrop.callback; the served uCrop versions
// lack this shape): told where the rotated and cropped image was written, the crop's offset in the
// rotated image and the result's size in pixels, or why cropping failed.
package com.yalantis.ucrop.callback;

import android.net.Uri;

public interface BitmapCropCallback {
    void onBitmapCropped(Uri resultUri, int offsetX, int offsetY, int imageWidth, int imageHeight);

    void onCropFailure(Throwable t);
}
