/*
 * Stores the drawn signature in app-private storage, clears it, and gives a width for placing it.
 * saveSignature writes a new timestamped PNG first and deletes other files only after that write
 * succeeds, so a failed save keeps the previous signature.
 */
package com.briteto.word.converter.presentation.pdfdigitalsignature.Signature;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.briteto.word.comvert.ui.common.SignatureView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * The drawn signature is kept as the only PNG in filesDir/FreeHand, where
 * FragmentAddDigitalSignature picks it up.
 */
public class SignatureUtils {

    private static File getSignatureFolder(Context context) {
        return new File(context.getFilesDir(), "FreeHand");
    }

    /**
     * Replaces any stored signature with the view's ink, cut to its bounds, as a PNG.
     */
    public static void saveSignature(Context context, SignatureView signatureView) {
        Bitmap bitmap = signatureView.getSignatureBitmap();
        // With no bitmap from the view, the stored signature is left unchanged.
        if (bitmap == null) {
            return;
        }
        File folder = getSignatureFolder(context);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        // The timestamp makes the new name differ from older files, so the cleanup loop can keep
        // it by equality.
        File file = new File(folder, "FreeHand_" + System.currentTimeMillis() + ".png");
        boolean saved = false;
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless; the quality value of 100 has no effect for this format.
            saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            saved = false;
            Log.e("SignatureUtils", "saveSignature: " + e.getMessage());
        }
        if (!saved) {
            // A failed write leaves no empty or partial PNG behind.
            file.delete();
            return;
        }
        File[] files = folder.listFiles();
        if (files != null) {
            for (File other : files) {
                if (!other.equals(file)) {
                    other.delete();
                }
            }
        }
    }

    public static void clearSignature(Context context) {
        File[] files = getSignatureFolder(context).listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * The width that keeps the image's aspect ratio at the given height.
     */
    public static float getSignatureWidth(int height, File file, Context context) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the image size, without loading its pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            // An unreadable file gives a square width equal to the height.
            return height;
        }
        // Example: a 400 by 100 image at height 50 gives 200.
        return height * (float) options.outWidth / options.outHeight;
    }
}
