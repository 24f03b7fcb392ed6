/*
 * Renders a list of image sources into one PDF in the background. Each entry is opened from a
 * content URI, from a file, or from a page bitmap saved to a temporary JPEG. It is then
 * re-encoded, as JPEG if its first two bytes are FF D8 and as PNG otherwise, scaled to the page
 * and placed one image per page. doInBackground writes the file under the cache directory and
 * replaces mFileName with its absolute path, which onPostExecute hands to a FragmentMerge host.
 * setPdfPageSize must be called before execute, and on any exception the partial file is deleted
 * and the task reports false.
 */
package com.briteto.word.converter.presentation.mergepdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.view.fragment.FragmentMerge;
import com.briteto.word.converter.presentation.view.fragment.FragmentSplit;
import com.itextpdf.text.Document;
import com.itextpdf.text.Element;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class ImageToPDFAsync extends AsyncTask<Void, Integer, Boolean> {
    String filesNotMerged = "";
    List<PDFDocument> mDocuments;
    private String mFileName;
    private OnPostExecuteListener mListener;
    private PdfPageSize pdfPageSize;
    private String pageOrientation;
    private String pageSize;
    private String pageMargin;
    private String compression;
    private String password;
    private Fragment fragment;

    /**
     * create an instance of PDF merger AsyncTask
     *
     * @param fragment     the fragment that started the task
     * @param pdfDocuments the images to put into the PDF
     * @param fileName     the file name of merged PDF
     * @param listener     a callback to be invoked if the task is cancelled
     */
    public ImageToPDFAsync(Fragment fragment, List<PDFDocument> pdfDocuments, String fileName, OnPostExecuteListener listener) {
        // The fragment supplies the activity for the cache directory and the content resolver, and
        // it is the Glide scope. It must stay attached while the task runs, since requireActivity
        // throws otherwise.
        this.mDocuments = pdfDocuments;
        this.mListener = listener;
        this.fragment = fragment;
        this.mFileName = fileName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPdfPageSize(PdfPageSize pdfPageSize) {
        this.pdfPageSize = pdfPageSize;
    }

    public void setPageOrientation(String pageOrientation) {
        this.pageOrientation = pageOrientation;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public void setPageMargin(String pageMargin) {
        this.pageMargin = pageMargin;
    }


    public void setCompression(String compression) {
        this.compression = compression;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Only a FragmentMerge host receives the result. mFileName is by now the absolute path set
        // in doInBackground, and false means the output file was deleted.
        if (fragment instanceof FragmentMerge) {
            ((FragmentMerge) fragment).viewFileMerged(mFileName,aBoolean);
        } else if (fragment instanceof FragmentSplit) {

        }


    }

    @Override
    protected Boolean doInBackground(Void... params) {

        File temp = fragment.requireActivity().getCacheDir();
        // Output goes to cacheDir/convert/download, and any earlier file of the same name is
        // removed so iText starts from an empty file.
        File rootFolder = new File(temp, "convert/download");
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }
        File mergedFile = new File(rootFolder.getAbsolutePath(), mFileName);
        // From here mFileName holds the full path, which onPostExecute passes on.
        mFileName = mergedFile.getAbsolutePath();
        if (mergedFile.exists()) {
            mergedFile.delete();
        }


        FileOutputStream fos = null;
        try {
            Document document = new Document();
            // The page size comes from pdfPageSize, so a null there throws and fails the task.
            // Margins are all zero, which the scaling and positioning below rely on.
            setPageSize(document);
            setPageMargin(document);
            fos = new FileOutputStream(mergedFile);
            PdfWriter.getInstance(document, fos);
            document.open();

            Log.e("dfdf", "doInBackground: " + mDocuments.size());

            // Page order follows list order, counting only the entries that have a source.
            for (int pCounter = 0; pCounter < mDocuments.size(); pCounter++) {
                Image img = null;
                PDFDocument mPDFDocument = mDocuments.get(pCounter);

                InputStream is = null;
                // Sources are tried in order: content URI, file, then rendered page. A page bitmap
                // is saved to a temporary JPEG and the entry is replaced by a file-based one, so
                // the JPEG branch can reload it from disk. If saving returns null, getAbsolutePath
                // throws and the whole task fails.
                if (mPDFDocument.getPDFFile() != null) {
                    is = fragment.requireActivity().getContentResolver().openInputStream(mPDFDocument.getPDFFile());
                } else if (mPDFDocument.getFile() != null) {
                    is = new FileInputStream(mPDFDocument.getFile());
                } else if (mPDFDocument.getPdfPage() != null) {
                    File fileImg =   bitmapToFileConverter(mPDFDocument.getPdfPage().getBitmap());
                    mPDFDocument = new PDFDocument(fileImg.getAbsolutePath());
                    is =  new FileInputStream(mPDFDocument.getFile());
                }
                // Entries with none of the three sources are skipped, so they get no page and no
                // progress report.
                if (is != null) {
                    // isJpeg consumes the first two bytes. JPEGs are decoded by Glide, whose get
                    // blocks this worker thread, and are re-encoded at quality 100.
                    if (isJpeg(is)) {
                        Bitmap bitmap = Glide.with(fragment).asBitmap().load(mPDFDocument.getPDFFile() != null ? mPDFDocument.getPDFFile() : mPDFDocument.getFile()).submit().get();
                        if (bitmap != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                            byte[] bytes = stream.toByteArray();
                            img = Image.getInstance(bytes);
                            img.setAlignment(Element.ALIGN_CENTER);
                            stream.close();
                        } else {
                            byte[] bytes = toByteArray(is);
                            img = Image.getInstance(bytes);
                            img.setAlignment(Image.ALIGN_CENTER);
                        }
                    } else {
                        // isJpeg has read the header and closed the stream, so open the image again
                        if (mPDFDocument.getPDFFile() != null) {
                            is = fragment.requireActivity().getContentResolver().openInputStream(mPDFDocument.getPDFFile());
                        } else {
                            is = new FileInputStream(mPDFDocument.getFile());
                        }
                        // Non-JPEG input is decoded from a fresh stream and stored losslessly as
                        // PNG. If BitmapFactory cannot decode the data it returns null, compress
                        // then throws, and the task fails.
                        Bitmap bitmap = BitmapFactory.decodeStream(is);
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        byte[] bytes = stream.toByteArray();
                        img = Image.getInstance(bytes);
                        img.setAlignment(Element.ALIGN_CENTER);
                        stream.close();
                    }

                    // Closes whichever stream is still open after either branch.
                    is.close();

                    Rectangle pageSize = document.getPageSize();
                    img.setScaleToFitHeight(false);
                    // With zero margins the box runs from 0,0 to the page width and height, so the
                    // image keeps its aspect ratio and fits the whole page. Example: a 1200x800
                    // image on a 595x842 page scales by min(595/1200, 842/800) ≈ 0.496 to about
                    // 595x397.
                    img.scaleToFit(new Rectangle(document.topMargin(), document.leftMargin(), pageSize.getWidth() - document.leftMargin(),
                            pageSize.getHeight() - document.topMargin()));
                    float x;
                    float y;
                    // An image as wide as or wider than it is tall is pinned at the left edge and
                    // centred vertically; in the example, y = (842 − 397) / 2 ≈ 223. Taller images
                    // flow from the top, centred horizontally by their alignment.
                    boolean isIntance = img.getWidth() < img.getHeight();
                    if (!isIntance) {
                        x = document.leftMargin();
                        y = (pageSize.getHeight() - img.getScaledHeight()) / 2;
                        img.setAbsolutePosition(x, y);
                    }

                    document.add(img);
                    // Each image gets its own page, and publishProgress reports the 1-based count
                    // of images added so far.
                    document.newPage();
                    publishProgress(pCounter + 1);
                }
            }

            // Closing the document finishes writing the PDF, so the file is complete only after
            // this call.
            document.close();
            Log.e("dfdf", "doInBackground: done");

        } catch (Exception e) {
            // Any exception from opening, decoding or writing ends up here. The stream is closed
            // first so the partial file can be deleted, and false then goes to onPostExecute.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException ignored) {
                }
            }
            if (mergedFile.exists()) {
                mergedFile.delete();
            }
            Log.e("dfdf", "doInBackground: err" + e.getStackTrace());
            return false;
        }

        return true;
    }

    /**
     * Writes the bitmap as a quality-100 JPEG, named by the current milliseconds, under
     * filesDir/cache, then recycles it, so the bitmap cannot be drawn again afterwards. Returns
     * null on any failure.
     */
    public File bitmapToFileConverter(Bitmap mBitmap) {
        try {
            String path = App.getInstance().getFilesDir() + "/cache/";
            File fileRoot = new File(path);
            if (!fileRoot.exists()) {
                fileRoot.mkdirs();
            }

            File myFile = new File(path, System.currentTimeMillis() + ".jpeg");
            FileOutputStream out = new FileOutputStream(myFile);
            try {
                mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
            } finally {
                out.close();
            }

            mBitmap.recycle();

            return myFile;

        } catch (Exception e) {
            Log.e("xxx", e.getMessage());
        }
        return null;
    }

    /**
     * When the task is cancelled, onPostExecute does not run; instead the listener, if set,
     * receives false.
     */
    @Override
    public void onCancelled(Boolean aBoolean) {
        if (mListener != null) {
            mListener.onPostExecute(this, false);
        }
    }

    /**
     * Returns true when the first two bytes are FF D8 and leaves the stream open, positioned just
     * after them. Otherwise it closes the stream, and this includes an empty stream, where read
     * returns -1.
     */
    public static boolean isJpeg(InputStream is) throws IOException {
        int byte1 = is.read();
        int byte2 = is.read();
        if ((byte1 == 0xFF) && (byte2 == 0xD8)) {
            return true;
        } else {
            is.close();
            return false;
        }
    }

    /**
     * Copies the rest of the stream in 1024-byte chunks until read returns -1. The caller keeps
     * ownership of the stream and must close it.
     */
    public static byte[] toByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int bytesRead = 0;
        while ((bytesRead = is.read(b)) != -1) {
            baos.write(b, 0, bytesRead);
        }
        return baos.toByteArray();
    }

    /**
     * Within this class it is called only from onCancelled.
     */
    public interface OnPostExecuteListener {
        void onPostExecute(ImageToPDFAsync source, Boolean success);
    }

    private void setPageSize(Document document) {
        document.setPageSize(pdfPageSize.getSize());
    }

    private void setPageMargin(Document document) {
        document.setMargins(0, 0, 0, 0);
    }
}
