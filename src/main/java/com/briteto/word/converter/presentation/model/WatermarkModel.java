package com.briteto.word.converter.presentation.model;

import android.graphics.Color;

/**
 * Settings of a text or logo watermark. Font size is the text size in points (the logo size as a
 * 0-100 progress), opacity 0-1, margin in points, rotation in degrees.
 */
public class WatermarkModel {
    private int fontSize = 40;
    private float opacity = 0.5f;
    private int margin = 0;
    private int rotate = 45;
    private int color = Color.RED;

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public int getMargin() {
        return margin;
    }

    public void setMargin(int margin) {
        this.margin = margin;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
