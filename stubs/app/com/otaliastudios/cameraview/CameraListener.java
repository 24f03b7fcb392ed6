// Stand-in for CameraView's listener (com.otaliastudios:cameraview, see CameraView): told of each
// picture taken.
package com.otaliastudios.cameraview;

public abstract class CameraListener {
    public void onPictureTaken(PictureResult result) {
    }
}
