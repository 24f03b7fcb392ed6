// Stand-in for ML Kit's recognised text (com.google.mlkit.vision.text.Text): the whole text found in
// the image, lines separated by '\n'.
package com.google.mlkit.vision.text;

public class Text {
    private final String text;

    Text(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
