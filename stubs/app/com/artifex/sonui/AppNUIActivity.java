// Stand-in for the Artifex document SDK's viewer activity (a renderer, not rebuilt): sets the viewer layout
// and shows the file named by the intent's data Uri (file:// or content://) plainly: its name, and for a
// .txt file its text in a scroll view.
package com.artifex.sonui;

import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.jalnolin.docxreader.wordeditor.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AppNUIActivity extends AppCompatActivity {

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
