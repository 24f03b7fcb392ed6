// Stand-in for the Artifex document SDK's asset helper (obfuscated name a_2): b() copies an asset (a template
// document) to a new file in the app's files folder, keeping the asset's file name ("name (n).ext" when
// taken), and returns its absolute path; null if the asset cannot be copied.
package com.artifex.solib;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class a_2 {

    public static String b(Context context, String assetPath) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        String name = new File(assetPath).getName();
        File out = new File(dir, name);
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; out.exists(); n++) {
            out = new File(dir, base + " (" + n + ")" + ext);
        }
        try (InputStream in = context.getAssets().open(assetPath);
             OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } catch (IOException e) {
            out.delete();
            return null;
        }
        return out.getAbsolutePath();
    }
}
