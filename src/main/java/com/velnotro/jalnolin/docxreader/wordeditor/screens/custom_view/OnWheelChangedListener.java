/*
 * Callback for a WheelView whose value changed, given the old and new values.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldval, int newval);
}
