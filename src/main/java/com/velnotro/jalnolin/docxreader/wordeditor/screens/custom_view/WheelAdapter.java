/*
 * Supplies wheel items as strings, with their count and a maximum length.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

public interface WheelAdapter {
    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
