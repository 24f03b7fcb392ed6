/*
 * Subclass of ChoosePathActivity that adds no behaviour of its own.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import com.artifex.sonui.ChoosePathActivity;

public class SavePathActivity extends ChoosePathActivity {
}
