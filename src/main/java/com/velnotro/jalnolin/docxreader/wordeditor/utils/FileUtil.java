package com.velnotro.jalnolin.docxreader.wordeditor.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies the document behind a content:// or file:// Uri into the cache folder, under its own
     * display name. Returns null when it cannot be read or written.
     */
    public static File getFilePathCacheFromExternalAppsURI(Context context, Uri uri) {
        try {
            ContentResolver resolver = context.getContentResolver();
            String name = null;
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                name = new File(uri.getPath()).getName();
            } else {
                try (Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (index >= 0) {
                            name = cursor.getString(index);
                        }
                    }
                } catch (Exception e) {
                    // A provider without names: the Uri's last segment is used below.
                }
            }
            if (name == null || name.isEmpty()) {
                name = uri.getLastPathSegment();
            }
            if (name == null || name.isEmpty()) {
                return null;
            }
            File dir = new File(context.getCacheDir(), "documents");
            // Returns false when the folder already exists. If the folder cannot be made,
            // FileOutputStream throws and the outer catch returns null.
            dir.mkdirs();
            // new File(name).getName() keeps only the last path part, so a name like "a/b.docx" is
            // written as documents/b.docx. An existing file with the same name is overwritten.
            File file = new File(dir, new File(name).getName());
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                // openInputStream can return null for a provider with no data. The
                // try-with-resources still closes the output stream on this early return.
                if (in == null) {
                    return null;
                }
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at end of stream. Only the bytes actually read are written,
                // so a short final chunk is copied exactly.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            return file;
        } catch (Exception e) {
            return null;
        }
    }
}
