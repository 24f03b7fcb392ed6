/*
 * Writes each split part to its own PDF in the background. For every SplitModel, the images in its
 * dataset are encoded and placed one per page as in the merge task, and the file goes to
 * cacheDir/convert/download under the part's name. Each finished file is wrapped as a FileOffice
 * and collected in listFileOffice, which onPostExecute hands to the FragmentSplit whatever the
 * result. The first failing part stops the loop: earlier parts keep their files and list entries,
 * while the failing part's partial file is deleted and it is marked not done. setPdfPageSize must
 * be called before execute.
 */
package com.briteto.word.converter.presentation.mergepdf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.bumptech.glide.Glide;
import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.model.SplitModel;
import com.briteto.word.converter.presentation.util.FileUtil;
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
import java.util.ArrayList;
import java.util.List;

public class ImageToPDFAsyncForSplit extends AsyncTask<Void, Integer, Boolean> {
    List<SplitModel> mDocuments;
    private PdfPageSize pdfPageSize;
    private FragmentSplit fragment;
    /**
     * Filled on the worker thread and read in onPostExecute, which AsyncTask runs only after
     * doInBackground has returned.
     */
    private List<FileOffice> listFileOffice = new ArrayList<>();


    /**
     * create an instance of the AsyncTask that writes each split part to a PDF
     *
     * @param fragment     the fragment that shows the results
     * @param pdfDocuments the split parts to write
     */
    public ImageToPDFAsyncForSplit(FragmentSplit fragment, List<SplitModel> pdfDocuments) {
        this.mDocuments = pdfDocuments;
        this.fragment = fragment;
    }

    public void setPdfPageSize(PdfPageSize pdfPageSize) {
        this.pdfPageSize = pdfPageSize;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        super.onPostExecute(aBoolean);
        // Called on success and on failure alike; after a failure the list holds only the parts
        // finished before the error.
        fragment.showResult(listFileOffice);


    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Parts are processed in list order, and each gets its own Document and output stream.
        for (SplitModel model : mDocuments) {
            File temp = fragment.requireActivity().getCacheDir();
            File rootFolder = new File(temp, "convert/download");
            if (!rootFolder.exists()) {
                rootFolder.mkdirs();
            }
            File mergedFile = new File(rootFolder.getAbsolutePath(), model.getNameSplit());
            FileOutputStream pdfOut = null;
            try {
                // The model's name becomes the absolute path before writing starts, so it stays
                // the full path even if this part then fails.
                model.setNameSplit(mergedFile.getAbsolutePath());
                if (mergedFile.exists()) {
                    mergedFile.delete();
                }

                Document document = new Document();
                setPageSize(document);
                setPageMargin(document);
                pdfOut = new FileOutputStream(mergedFile);
                PdfWriter.getInstance(document, pdfOut);
                document.open();


                // Progress restarts for every part: publishProgress reports the 1-based count of
                // images within the current part.
                for (int pCounter = 0; pCounter < model.getDataset().size(); pCounter++) {
                    Image img = null;
                    // Dataset entries are cast to PDFDocument; any other type throws
                    // ClassCastException, which fails this part and ends the task.
                    PDFDocument mPDFDocument = (PDFDocument) model.getDataset().get(pCounter);

                    InputStream is = null;
                    if (mPDFDocument.getPDFFile() != null) {
                        is = fragment.requireActivity().getContentResolver().openInputStream(mPDFDocument.getPDFFile());
                    } else if (mPDFDocument.getFile() != null) {
                        is = new FileInputStream(mPDFDocument.getFile());
                    } else if (mPDFDocument.getPdfPage() != null) {
                        // The entry is replaced by a file-based one so the JPEG branch can reload
                        // the image from disk. A null return makes getAbsolutePath throw, which
                        // fails the task.
                        File fileImg = bitmapToFileConverter(mPDFDocument.getPdfPage().getBitmap());
                        mPDFDocument = new PDFDocument(fileImg.getAbsolutePath());
                        is = new FileInputStream(mPDFDocument.getFile());
                    }
                    if (is != null) {
                        // Uses the same encoding rule as the merge task: an FF D8 header goes
                        // through Glide to JPEG, and anything else is reopened, decoded and stored
                        // as PNG.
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
                            Bitmap bitmap = BitmapFactory.decodeStream(is);
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            byte[] bytes = stream.toByteArray();
                            img = Image.getInstance(bytes);
                            img.setAlignment(Element.ALIGN_CENTER);
                            stream.close();
                        }
                        is.close();

                        Rectangle pageSize = document.getPageSize();
                        img.setScaleToFitHeight(false);
                        // Zero margins make the fit box the full page, and images that are not
                        // taller than wide are centred vertically at x = 0. For example, an
                        // 800x600 image on a 595x842 page scales by 0.744 to about 595x446, giving
                        // y ≈ 198.
                        img.scaleToFit(new Rectangle(document.topMargin(), document.leftMargin(), pageSize.getWidth() - document.leftMargin(),
                                pageSize.getHeight() - document.topMargin()));
                        float x;
                        float y;
                        boolean isIntance = img.getWidth() < img.getHeight();
                        if (!isIntance) {
                            x = document.leftMargin();
                            y = (pageSize.getHeight() - img.getScaledHeight()) / 2;
                            img.setAbsolutePosition(x, y);
                        }

                        document.add(img);
                        document.newPage();
                        publishProgress(pCounter + 1);
                    }
                }
                // The file is complete only after close, so it is registered through FileUtil and
                // the part is marked done after that.
                document.close();
                listFileOffice.add(FileUtil.constanceFolder(fragment.getContext()).creteFileOfficeFile(mergedFile));
                model.setDone(true);
                Log.e("dfdf", "doInBackground: done");

            } catch (Exception e) {
                // Closing the stream first lets the partial file be deleted; returning here skips
                // all remaining parts.
                Log.e("dfdf", "doInBackground: err" + e.getMessage());
                if (pdfOut != null) {
                    try {
                        pdfOut.close();
                    } catch (IOException ignored) {
                    }
                }
                if (mergedFile.exists()) {
                    mergedFile.delete();
                }
                model.setDone(false);
                return false;
            }

        }
        return true;
    }

    /**
     * Saves a quality-100 JPEG named by milliseconds under filesDir/cache. The bitmap stays the
     * page's: the split list shows it and a page in two ranges is written twice.
     * Returns null on failure.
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

            return myFile;

        } catch (Exception e) {
            Log.e("xxx", e.getMessage());
        }
        return null;
    }


    /**
     * When the result is true, the stream is left open just after the two header bytes; when it is
     * false, the stream is closed, and an empty stream gives false.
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
     * Reads in 1024-byte chunks until end of stream and leaves closing the stream to the caller.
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

    private void setPageSize(Document document) {
        // Throws if setPdfPageSize was not called, which fails the first part.
        document.setPageSize(pdfPageSize.getSize());
    }

    private void setPageMargin(Document document) {
        document.setMargins(0, 0, 0, 0);
    }
}
