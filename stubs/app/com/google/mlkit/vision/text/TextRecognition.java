// Stand-in for ML Kit's TextRecognition entry point (com.google.mlkit.vision.text), whose native
// models the JVM host cannot run: hands out the tesseract-backed TextRecognizer.
package com.google.mlkit.vision.text;

import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

public class TextRecognition {

    public static TextRecognizer getClient(TextRecognizerOptions options) {
        return new TextRecognizer();
    }
}
