// Stand-in for ML Kit's TextRecognizer (com.google.mlkit.vision.text), whose native models the JVM host
// cannot run: hands the image on to the tesseract command line (Debian packages tesseract-ocr and
// tesseract-ocr-eng; the program is the system property "ocr.tesseract", default "tesseract" on the
// PATH). The bitmap goes to a temporary PNG, `tesseract <png> stdout -l eng` runs on a background
// thread, and the returned Task succeeds with its output (trimmed) or fails with an IOException when
// tesseract is missing or fails.
package com.google.mlkit.vision.text;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.mlkit.vision.common.InputImage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TextRecognizer {
    private static final ExecutorService OCR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "tesseract");
        thread.setDaemon(true);
        return thread;
    });

    TextRecognizer() {
    }

    public Task<Text> process(InputImage image) {
        return Tasks.call(OCR, () -> new Text(recognize(image)));
    }

    private static String recognize(InputImage image) throws IOException, InterruptedException {
        Bitmap bitmap = image.getBitmapInternal();
        if (image.getRotationDegrees() != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(image.getRotationDegrees());
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        File png = File.createTempFile("ocr", ".png");
        File errors = File.createTempFile("ocr", ".log");
        try {
            try (OutputStream out = new FileOutputStream(png)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("cannot write the image for tesseract");
                }
            }
            ProcessBuilder tesseract = new ProcessBuilder(System.getProperty("ocr.tesseract", "tesseract"),
                    png.getAbsolutePath(), "stdout", "-l", "eng")
                    .redirectError(errors);
            // pages are recognised in parallel (one call each): one thread per call
            tesseract.environment().put("OMP_THREAD_LIMIT", "1");
            Process process = tesseract.start();
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            try (InputStream in = process.getInputStream()) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    text.write(buffer, 0, read);
                }
            }
            int exit = process.waitFor();
            if (exit != 0) {
                throw new IOException("tesseract exited with " + exit + ": "
                        + new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim());
            }
            // tesseract ends each page with a form feed
            return text.toString("UTF-8").replace('\f', '\n').trim();
        } finally {
            png.delete();
            errors.delete();
        }
    }
}
