// Stand-in for the Artifex document SDK's save-path chooser: a plain activity showing its title screen.
package com.artifex.sonui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnolin.docxreader.wordeditor.R;

public class ChoosePathActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sodk_choose_path);
    }
}
