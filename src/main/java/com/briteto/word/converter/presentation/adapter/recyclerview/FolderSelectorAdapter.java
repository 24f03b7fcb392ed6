/*
 * Holds folder rows in a FlexibleAdapter and exposes a checkbox callback through the public
 * onCheckboxItemClick field for rows to reach; the adapter itself does not call it.
 */
package com.briteto.word.converter.presentation.adapter.recyclerview;

import com.briteto.word.converter.presentation.model.FileOffice;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.util.List;

public class FolderSelectorAdapter extends FlexibleAdapter<IFlexible> {
    public OnCheckboxItemClick onCheckboxItemClick;

    public FolderSelectorAdapter(List<IFlexible> items, OnCheckboxItemClick onFlexItemClick) {
        super(items);
        this.onCheckboxItemClick = onFlexItemClick;
    }

    @Override
    public FlexibleAdapter<IFlexible> addListener(Object listener) {
        return super.addListener(listener);
    }

    public interface OnCheckboxItemClick {
        /**
         * Receives the folder, its position and the new checked state.
         */
        void onClickCheckboxItemFolder(FileOffice fileOffice, int pos, boolean isCheck);
    }
}
