// Stand-in for CameraView's GestureAction (com.otaliastudios:cameraview, see CameraView): the values the app sets.
package com.otaliastudios.cameraview.gesture;

public enum GestureAction {
    AUTO_FOCUS
}
