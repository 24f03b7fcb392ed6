/*
 * Callback for a tap on a WheelView item, given the item's index.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
