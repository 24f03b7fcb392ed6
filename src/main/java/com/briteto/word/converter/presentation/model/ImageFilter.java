package com.briteto.word.converter.presentation.model;

import android.net.Uri;

/**
 * A colour preset for ImageFilterView (1 is neutral for every value).
 */
public class ImageFilter {
    private Uri uriImage;
    private float contrast;
    private float saturation;
    private float warmth;
    private float brightness;

    public ImageFilter(Uri uriImage, float contrast, float saturation, float warmth, float brightness) {
        this.uriImage = uriImage;
        this.contrast = contrast;
        this.saturation = saturation;
        this.warmth = warmth;
        this.brightness = brightness;
    }

    public Uri getUriImage() {
        return uriImage;
    }

    public float getContrast() {
        return contrast;
    }

    public float getBrightness() {
        return brightness;
    }

    public float getWarmth() {
        return warmth;
    }

    public float getSaturation() {
        return saturation;
    }
}
