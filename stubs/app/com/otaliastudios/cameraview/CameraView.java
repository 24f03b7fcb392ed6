// Stand-in for CameraView (com.otaliastudios:cameraview; a device camera, which the JVM host lacks:
// the served 2.7.2 cannot open under Robolectric): a view whose camera sees the image file named by
// the system property "camera.picture". While open it shows that picture as its preview;
// takePicture encodes it as a JPEG and hands it to the listeners, on the main thread. A lifecycle
// owner opens it on resume, closes it on pause and destroys it with itself. Mode, gestures, picture
// format, focus marker, flash and facing are accepted and change nothing (one picture, no focus).
package com.otaliastudios.cameraview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Mode;
import com.otaliastudios.cameraview.controls.PictureFormat;
import com.otaliastudios.cameraview.gesture.Gesture;
import com.otaliastudios.cameraview.gesture.GestureAction;
import com.otaliastudios.cameraview.markers.DefaultAutoFocusMarker;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class CameraView extends View {
    private final List<CameraListener> listeners = new ArrayList<>();
    /** What the camera sees while open; null while closed or when there is no picture to see. */
    private Bitmap picture;

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLifecycleOwner(LifecycleOwner owner) {
        owner.getLifecycle().addObserver(new DefaultLifecycleObserver() {
            @Override
            public void onResume(@NonNull LifecycleOwner owner) {
                open();
            }

            @Override
            public void onPause(@NonNull LifecycleOwner owner) {
                close();
            }

            @Override
            public void onDestroy(@NonNull LifecycleOwner owner) {
                destroy();
            }
        });
    }

    public void setMode(Mode mode) {
    }

    public void mapGesture(Gesture gesture, GestureAction action) {
    }

    public void setPictureFormat(PictureFormat format) {
    }

    public void setAutoFocusMarker(DefaultAutoFocusMarker marker) {
    }

    public void setFlash(Flash flash) {
    }

    public void setFacing(Facing facing) {
    }

    public void addCameraListener(CameraListener listener) {
        listeners.add(listener);
    }

    public void open() {
        String path = System.getProperty("camera.picture");
        picture = path == null ? null : BitmapFactory.decodeFile(path);
        if (picture == null) {
            Log.w("CameraView", "no picture to see: camera.picture = " + path);
        }
        invalidate();
    }

    public void close() {
        picture = null;
        invalidate();
    }

    public void destroy() {
        close();
        listeners.clear();
    }

    /** Takes a JPEG of what the camera sees; nothing when it is closed or sees nothing. */
    public void takePicture() {
        Bitmap seen = picture;
        if (seen == null) {
            Log.w("CameraView", "takePicture: the camera is closed or sees no picture");
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            seen.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
            PictureResult result = new PictureResult(jpeg.toByteArray());
            for (CameraListener listener : new ArrayList<>(listeners)) {
                listener.onPictureTaken(result);
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (picture != null) {
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, picture.getWidth(), picture.getHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
            canvas.drawBitmap(picture, fit, null);
        }
    }
}
