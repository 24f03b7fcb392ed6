// Stand-in for CameraView's PictureFormat (com.otaliastudios:cameraview, see CameraView): the values the app sets.
package com.otaliastudios.cameraview.controls;

public enum PictureFormat {
    JPEG
}
