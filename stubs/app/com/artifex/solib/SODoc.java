// Stand-in for the Artifex document SDK's document: keeps the selection's font size and font name
// (0 and null until set, i.e. nothing selected).
package com.artifex.solib;

public class SODoc {
    private float selectionFontSize;
    private String selectionFontName;

    public SODoc() {
    }

    public double getSelectionFontSize() {
        return selectionFontSize;
    }

    public void setSelectionFontSize(float size) {
        selectionFontSize = size;
    }

    public String getSelectionFontName() {
        return selectionFontName;
    }

    public void setSelectionFontName(String name) {
        selectionFontName = name;
    }
}
