package com.velnotro.jalnolin.docxreader.wordeditor.model;

/**
 * A template in the app assets: the document, its thumbnail and its title. The 4-arg form also
 * carries the default file name of a new document.
 */
public class FileAssetModel {
    private final String mPath;
    private final String mIcon;
    private final String mType;
    private final String mFileName;

    public FileAssetModel(String path, String icon, String type) {
        this(path, icon, type, null);
    }

    public FileAssetModel(String path, String icon, String type, String fileName) {
        mPath = path;
        mIcon = icon;
        mType = type;
        mFileName = fileName;
    }

    public String getmPath() {
        return mPath;
    }

    public String getmIcon() {
        return mIcon;
    }

    public String getmType() {
        return mType;
    }
}
