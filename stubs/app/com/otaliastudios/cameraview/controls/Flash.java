// Stand-in for CameraView's Flash (com.otaliastudios:cameraview, see CameraView): the values the app sets.
package com.otaliastudios.cameraview.controls;

public enum Flash {
    OFF, ON
}
