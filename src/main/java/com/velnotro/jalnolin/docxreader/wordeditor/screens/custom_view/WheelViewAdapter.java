/*
 * Supplies wheel items as views, using a convertView parameter for reuse, plus a view for empty
 * slots. Registered DataSetObservers are told when the data changes.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {
    View getItem(int index, View convertView, ViewGroup parent);

    int getItemsCount();

    View getEmptyItem(View convertView, ViewGroup parent);

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
