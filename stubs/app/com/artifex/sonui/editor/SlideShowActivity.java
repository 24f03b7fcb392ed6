// Stand-in for the Artifex document SDK's slide show: a plain activity showing its title screen.
package com.artifex.sonui.editor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnolin.docxreader.wordeditor.R;

public class SlideShowActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sodk_editor_slide_show);
    }
}
