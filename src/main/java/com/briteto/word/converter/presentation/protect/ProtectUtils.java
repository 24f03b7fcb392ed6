/*
 * Checks whether a PDF opens without a password and strips its encryption in place. Both the check
 * and the removal first open the file with Pdfium. The removal then reloads the file with PDFBox,
 * clears all security and writes it back over the same path. singleRemovePassword wraps the
 * removal in an RxJava Single so callers can pick its thread; the result is false for a wrong
 * password or any other failure.
 */
package com.briteto.word.converter.presentation.protect;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import com.shockwave.pdfium.PdfiumCore;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.FileInputStream;

public class ProtectUtils {

    public static boolean isPdfPasswordProtected(Context context, String filePath) {
        File file = new File(filePath);
        try (ParcelFileDescriptor parcelFileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) {
            PdfiumCore pdfiumCore = new PdfiumCore(context);
            // Any exception counts as protected, whether the file needs a password, is missing or
            // is damaged; a file that opens with no password is closed at once and reports false.
            pdfiumCore.closeDocument(pdfiumCore.newDocument(parcelFileDescriptor, null));
        } catch (Exception excep) {
            return true;
        }
        return false;
    }

    public static Single<Boolean> singleRemovePassword(Context context, String path, String password) {
        // removePassword runs on the subscribing thread when the Single is subscribed, and is
        // skipped if the subscriber has already disposed.
        return Single.create(emitter -> {
            if (!emitter.isDisposed())
                emitter.onSuccess(removePassword(context, path, password));
        });
    }

    /* remove Pass For File*/
    private static boolean removePassword(Context context, String path, String password) {
        PdfiumCore pdfiumCore = new PdfiumCore(context);
        PDDocument document;
        try {
            // An empty password uses the no-password overloads; a null password throws here and is
            // caught below, giving false. Pdfium acts as the gate: a wrong password throws before
            // PDFBox loads the file.
            if (password.length() < 1) {
                Uri uri_protect = Uri.parse("file://" + path);
                try (ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri_protect, "r")) {
                    pdfiumCore.closeDocument(pdfiumCore.newDocument(fileDescriptor));
                }
                try (FileInputStream inputStream = new FileInputStream(path)) {
                    document = PDDocument.load(inputStream);
                }
            } else {
                Uri uri_protect = Uri.parse("file://" + path);
                try (ParcelFileDescriptor fileDescriptor = context.getContentResolver().openFileDescriptor(uri_protect, "r")) {
                    pdfiumCore.closeDocument(pdfiumCore.newDocument(fileDescriptor, password));
                }
                try (FileInputStream inputStream = new FileInputStream(path)) {
                    document = PDDocument.load(inputStream, password);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dfdf", "incorrect password: ");
            return false;
        }
        try {
            // Saving to the path the document was read from replaces the encrypted file with an
            // unencrypted one.
            document.setAllSecurityToBeRemoved(true);
            document.save(new File(path));
            document.close();
            Log.e("dfdf", "password: ok ");
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("dfdf", "fails vl: " + e.getMessage());
            try {
                document.close();
            } catch (Exception ignored) {
            }
            return false;
        }
    }
}
