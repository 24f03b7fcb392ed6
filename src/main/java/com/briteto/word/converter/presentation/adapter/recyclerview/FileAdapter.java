package com.briteto.word.converter.presentation.adapter.recyclerview;

import com.briteto.word.converter.presentation.model.FileOffice;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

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
