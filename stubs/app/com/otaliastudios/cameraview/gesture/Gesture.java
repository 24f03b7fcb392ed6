// Stand-in for CameraView's Gesture (com.otaliastudios:cameraview, see CameraView): the values the app sets.
package com.otaliastudios.cameraview.gesture;

public enum Gesture {
    TAP, LONG_TAP
}
