package com.velnotro.jalnolin.docxreader.wordeditor.helpers.callbacks;

import java.io.File;

/**
 * Menu action on a row: the file and its adapter position.
 */
public interface IMenuClickListener {
    void onMenuClick(File file, int position);
}
