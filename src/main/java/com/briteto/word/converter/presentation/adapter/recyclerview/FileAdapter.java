package com.briteto.word.converter.presentation.adapter.recyclerview;

import com.briteto.word.converter.presentation.model.FileOffice;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import java.io.Serializable;
import java.util.List;

/**
 * Flexible list adapter for files and folders. Row actions are reported through the public
 * onFlexItemClick field set at construction.
 */
public class FileAdapter extends FlexibleAdapter<IFlexible> {
    public OnFlexItemClick onFlexItemClick;

    public FileAdapter(List<IFlexible> items, OnFlexItemClick onFlexItemClick) {
        super(items);
        this.onFlexItemClick = onFlexItemClick;
    }

    @Override
    public FlexibleAdapter<IFlexible> addListener(Object listener) {
        return super.addListener(listener);
    }

    /**
     * The lists pass their whole sorted or changed list here while a type tab or query may be on.
     * FlexibleAdapter 5.1.0 would then filter the rows shown instead of the new list, so the new
     * list is set unfiltered, kept as the list every filter starts from, and filtered again.
     */
    @Override
    public void updateDataSet(List<IFlexible> items, boolean animate) {
        Serializable filter = getFilter(Serializable.class);
        if (!hasFilter()) {
            super.updateDataSet(items, animate);
            return;
        }
        setFilter(null);
        super.updateDataSet(items, false);
        setFilter(filter);
        filterItems();
    }

    /** Filters again even with the same filter text, as the list under it may have changed. */
    @Override
    public boolean hasNewFilter(Serializable newFilter) {
        return true;
    }

    /**
     * Callbacks for file and folder row actions. Every method except share also receives the row
     * position.
     */
    public interface OnFlexItemClick {
        void onClickShareItemFile(FileOffice fileOffice);
        void onClickMenuItemFile(FileOffice fileOffice, int pos);
        void onClickItemFile(FileOffice fileOffice, int pos);
        void onClickItemFileLock(FileOffice fileOffice, int pos);
        void onClickMenuItemFolder(FileOffice fileOffice, int pos);
        void onClickItemFolder(FileOffice fileOffice, int pos);
    }
}
