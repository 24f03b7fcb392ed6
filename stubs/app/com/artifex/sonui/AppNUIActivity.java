// Stand-in for the Artifex document SDK's viewer activity (a renderer, not rebuilt): sets the viewer layout
// and shows the file named by the intent's data Uri (file:// or content://) plainly: its name, and for a
// .txt file its text in a scroll view. Its action row does what the engine's UI does with the app's own
// screens: Edit (Word, Excel, PowerPoint documents) shows the app's EditorMenuFragment bound to the open
// document (a SODoc), whose actions the engine takes (here: named in a toast); "Save to" starts the app's
// save-path screen and "Slide show" (presentations) its slide-show screen, both with the document's Uri.
package com.artifex.sonui;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.artifex.solib.SODoc;
import com.jalnolin.docxreader.wordeditor.R;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.SavePathActivity;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ShowSlideActivity;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.EditorMenuFragment;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AppNUIActivity extends AppCompatActivity {
    private final SODoc doc = new SODoc();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sodk_editor_doc_view_activity);
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }
        String name = fileName(uri);
        ((TextView) findViewById(R.id.txv_activity_file_view__title)).setText(name);
        if (name != null && name.toLowerCase().endsWith(".txt")) {
            ((TextView) findViewById(R.id.body_text_view)).setText(readText(uri));
        }
        String ext = name == null ? "" : name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        boolean presentation = ext.equals("ppt") || ext.equals("pptx");
        boolean editable = presentation || ext.equals("doc") || ext.equals("docx") || ext.equals("xls") || ext.equals("xlsx");
        findViewById(R.id.editTab).setVisibility(editable ? View.VISIBLE : View.GONE);
        findViewById(R.id.editTab).setOnClickListener(v -> toggleEditMenu());
        findViewById(R.id.tv_save).setOnClickListener(v -> startActivity(new Intent(this, SavePathActivity.class).setData(uri)));
        findViewById(R.id.fullscreen_button).setVisibility(presentation ? View.VISIBLE : View.GONE);
        findViewById(R.id.fullscreen_button).setOnClickListener(v -> startActivity(new Intent(this, ShowSlideActivity.class).setData(uri)));
    }

    /** Shows a new editing menu bound to the document, or takes the shown one away. */
    private void toggleEditMenu() {
        View container = findViewById(R.id.edit_toolbar);
        Fragment shown = getFragmentManager().findFragmentById(R.id.edit_toolbar);
        if (shown != null) {
            getFragmentManager().beginTransaction().remove(shown).commit();
            container.setVisibility(View.GONE);
            return;
        }
        EditorMenuFragment menu = new EditorMenuFragment();
        menu.setE(doc);
        menu.setOnActionEditorClick(action -> Toast.makeText(this, action.name(), Toast.LENGTH_SHORT).show());
        getFragmentManager().beginTransaction().add(R.id.edit_toolbar, menu).commit();
        container.setVisibility(View.VISIBLE);
    }

    private String fileName(Uri uri) {
        if ("content".equals(uri.getScheme())) {
            try (Cursor cursor = getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                    return cursor.getString(0);
                }
            } catch (RuntimeException ignored) {
                // no name from the provider: fall back to the Uri's last segment
            }
        }
        return uri.getLastPathSegment();
    }

    private String readText(Uri uri) {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
