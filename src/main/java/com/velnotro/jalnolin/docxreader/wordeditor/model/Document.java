package com.velnotro.jalnolin.docxreader.wordeditor.model;

/**
 * A recent document entry, by path.
 */
public class Document {
    private final String path;

    public Document(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }
}
