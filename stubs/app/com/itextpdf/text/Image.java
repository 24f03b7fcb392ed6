// Stand-in for the iText 5 API (com.itextpdf.text.Image): an image element that hands on to OpenPDF's
// com.lowagie.text.Image (decoding the bytes, scaling, alignment and absolute position).
package com.itextpdf.text;

import java.io.IOException;

public class Image extends Rectangle {
    final com.lowagie.text.Image image;
    private boolean scaleToFitHeight = true;

    private Image(com.lowagie.text.Image image) {
        super(image);
        this.image = image;
    }

    /** Reads a JPEG, PNG, GIF, BMP or TIFF image from its bytes. */
    public static Image getInstance(byte[] bytes) throws DocumentException, IOException {
        try {
            return new Image(com.lowagie.text.Image.getInstance(bytes));
        } catch (com.lowagie.text.BadElementException e) {
            throw new DocumentException(e);
        }
    }

    public void setAlignment(int alignment) {
        image.setAlignment(alignment);
    }

    /**
     * Kept as a flag only: OpenPDF always moves an image that does not fit the rest of the page to
     * the next page, which is what false asks for.
     */
    public void setScaleToFitHeight(boolean scaleToFitHeight) {
        this.scaleToFitHeight = scaleToFitHeight;
    }

    /** Scales the image, keeping its aspect ratio, to fit the width and height of the rectangle. */
    public void scaleToFit(Rectangle rectangle) {
        image.scaleToFit(rectangle.getWidth(), rectangle.getHeight());
    }

    public float getScaledHeight() {
        return image.getScaledHeight();
    }

    public void setAbsolutePosition(float absoluteX, float absoluteY) {
        image.setAbsolutePosition(absoluteX, absoluteY);
    }
}
