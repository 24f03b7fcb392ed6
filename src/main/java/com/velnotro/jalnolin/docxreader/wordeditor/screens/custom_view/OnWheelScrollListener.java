/*
 * Callbacks for when a WheelView starts scrolling and when it stops.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
