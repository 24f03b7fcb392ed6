// Stand-in for CameraView's focus marker (com.otaliastudios:cameraview, see CameraView): the stand-in
// camera has no focus to mark.
package com.otaliastudios.cameraview.markers;

public class DefaultAutoFocusMarker {
}
