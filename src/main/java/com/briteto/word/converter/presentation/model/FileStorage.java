package com.briteto.word.converter.presentation.model;

/**
 * A document found on the device: path, name, type label, modified date and size text.
 */
public class FileStorage {
    private String path;
    private String name;
    private String type;
    private String date;
    private String size;

    public FileStorage(String path, String name, String type, String date, String size) {
        this.path = path;
        this.name = name;
        this.type = type;
        this.date = date;
        this.size = size;
    }
}
