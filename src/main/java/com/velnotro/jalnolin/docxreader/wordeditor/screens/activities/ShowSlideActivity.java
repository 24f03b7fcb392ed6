/*
 * Subclass of SlideShowActivity that adds no behaviour of its own.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import com.artifex.sonui.editor.SlideShowActivity;

public class ShowSlideActivity extends SlideShowActivity {
}
