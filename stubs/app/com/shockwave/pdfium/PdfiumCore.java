// Stand-in for pdfium-android (com.shockwave.pdfium.PdfiumCore), whose native library the JVM host
// cannot load: opens a PDF from a file descriptor with pdfbox-android. A PDF that needs a password
// and is opened without the right one throws pdfbox's InvalidPasswordException (an IOException), as
// pdfium throws its password exception; a file that is no PDF throws an IOException too.
package com.shockwave.pdfium;

import android.content.Context;
import android.os.ParcelFileDescriptor;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class PdfiumCore {

    public PdfiumCore(Context context) {
        if (!PDFBoxResourceLoader.isReady()) {
            PDFBoxResourceLoader.init(context.getApplicationContext());
        }
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd) throws IOException {
        return newDocument(fd, null);
    }

    public PdfDocument newDocument(ParcelFileDescriptor fd, String password) throws IOException {
        return new PdfDocument(PDDocument.load(readAll(fd), password == null ? "" : password));
    }

    public void closeDocument(PdfDocument pdfDocument) {
        try {
            pdfDocument.document.close();
        } catch (IOException ignored) {
            // nothing is left open: the document was read from memory
        }
    }

    /**
     * Reads the whole file from its start without moving or closing the descriptor, which stays
     * the caller's to close.
     */
    private static byte[] readAll(ParcelFileDescriptor fd) throws IOException {
        FileChannel channel = new FileInputStream(fd.getFileDescriptor()).getChannel();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteBuffer buffer = ByteBuffer.allocate(64 * 1024);
        long position = 0;
        int read;
        while ((read = channel.read(buffer, position)) > 0) {
            out.write(buffer.array(), 0, read);
            position += read;
            buffer.clear();
        }
        return out.toByteArray();
    }
}
