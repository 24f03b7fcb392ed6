package com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks;

import java.io.File;

/**
 * Actions on one file row: open, bookmark, shortcut and share.
 */
public interface ItemFileClickListener {
    void onItemClick(File file);

    void onAddToBookmark(File file);

    void onRemoveBookmark(File file);

    void onCreateShortCut(File file);

    void onShareFile(File file);
}
