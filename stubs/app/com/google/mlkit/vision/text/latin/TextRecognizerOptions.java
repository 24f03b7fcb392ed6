// Stand-in for ML Kit's Latin-script text recognition options
// (com.google.mlkit.vision.text.latin): only the default options, which the stand-in recogniser reads
// as English.
package com.google.mlkit.vision.text.latin;

public class TextRecognizerOptions {
    public static final TextRecognizerOptions DEFAULT_OPTIONS = new TextRecognizerOptions();

    private TextRecognizerOptions() {
    }
}
