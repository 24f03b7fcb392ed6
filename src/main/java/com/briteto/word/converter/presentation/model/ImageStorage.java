package com.briteto.word.converter.presentation.model;

import java.io.Serializable;

/**
 * An image found on the device, with its selection state in the pickers.
 */
public class ImageStorage implements Serializable {
    private String path;
    private boolean select;

    public ImageStorage(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
