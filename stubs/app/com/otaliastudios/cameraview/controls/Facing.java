// Stand-in for CameraView's Facing (com.otaliastudios:cameraview, see CameraView): the values the app sets.
package com.otaliastudios.cameraview.controls;

public enum Facing {
    BACK, FRONT
}
