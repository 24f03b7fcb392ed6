package com.velnotro.jalnolin.docxreader.wordeditor.model;

import java.io.File;

/**
 * Public mutable chooser settings, read and written directly. root, error_dir and offset all
 * default to DialogConfigs.DEFAULT_DIR, and extensions defaults to null.
 */
public class DialogProperties {
    /** The selection_mode of file chooser to be launched.*/
    public int selection_mode = DialogConfigs.SINGLE_MODE;

    /** The selection_type of file chooser to be launched.*/
    public int selection_type = DialogConfigs.FILE_SELECT;

    /** The root directory for the file chooser.*/
    public File root = new File(DialogConfigs.DEFAULT_DIR);

    /** The directory with error to be displayed.*/
    public File error_dir = new File(DialogConfigs.DEFAULT_DIR);

    /** file with offset to be loaded from*/
    public File offset = new File(DialogConfigs.DEFAULT_DIR);

    /** The list of extensions to be filtered.*/
    public String[] extensions = null;

    public DialogProperties() {
    }
}
