// Stand-in for CameraView's Mode (com.otaliastudios:cameraview, see CameraView): the values the app sets.
package com.otaliastudios.cameraview.controls;

public enum Mode {
    PICTURE
}
