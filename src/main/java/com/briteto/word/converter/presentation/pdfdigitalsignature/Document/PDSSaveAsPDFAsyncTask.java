/*
 * Saves the placed elements into a copy of the fragment's PDF. onPreExecute runs on the main
 * thread and snapshots the document and every element's page, rect and page size into mPlacements.
 * doInBackground loads the source bytes with PdfBox, appends each image to its page, saves to the
 * cache file and sets mDestinationPath. onPostExecute hides the fragment's progress and reports
 * the path and result, so that work and the fragment's views stay on the main thread.
 */
package com.briteto.word.converter.presentation.pdfdigitalsignature.Document;

import android.content.Context;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.util.Log;
import android.util.SizeF;
import android.view.View;

import com.briteto.word.converter.presentation.pdfdigitalsignature.PDF.PDSPDFDocument;
import com.briteto.word.converter.presentation.pdfdigitalsignature.PDF.PDSPDFPage;
import com.briteto.word.converter.presentation.pdfdigitalsignature.PDSModel.PDSElement;
import com.briteto.word.converter.presentation.view.fragment.FragmentAddDigitalSignature;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a copy of the fragment's PDF with every placed element drawn on its page into
 * cacheDir/convert/download/fileName, then hands the path and the outcome to
 * FragmentAddDigitalSignature.runPostExecution. No certificate signature is applied.
 */
public class PDSSaveAsPDFAsyncTask extends AsyncTask<Void, Void, Boolean> {
    private final FragmentAddDigitalSignature mFragment;
    private final String mFileName;
    private final Context mContext;
    private final List<Placement> mPlacements = new ArrayList<>();
    private PDSPDFDocument mDocument;
    private String mDestinationPath;

    public PDSSaveAsPDFAsyncTask(FragmentAddDigitalSignature fragment, String fileName) {
        this.mFragment = fragment;
        this.mFileName = fileName;
        this.mContext = fragment.requireContext().getApplicationContext();
    }

    /**
     * Takes a copy of the elements and their places on the main thread, where they are moved.
     */
    @Override
    protected void onPreExecute() {
        mDocument = mFragment.getDocument();
        for (int i = 0; i < mDocument.getNumPages(); i++) {
            PDSPDFPage page = mDocument.getPage(i);
            for (PDSElement element : page.getElements()) {
                // A copy of the rect, so a drag made while saving does not change what is written.
                mPlacements.add(new Placement(i, element, new RectF(element.getRect()), page.getPageSize()));
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        File folder = new File(mContext.getCacheDir(), "convert/download");
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File destination = new File(folder, mFileName);
        // Set before the try, so onPostExecute receives the path even when saving fails.
        mDestinationPath = destination.getAbsolutePath();
        // PdfBox-Android needs its resource loader initialised with a context before it loads
        // documents.
        PDFBoxResourceLoader.init(mContext);
        // Both the stream and the document are closed on success and on failure.
        try (InputStream in = mDocument.openInputStream(); PDDocument document = PDDocument.load(in)) {
            for (Placement placement : mPlacements) {
                PDPage page = document.getPage(placement.pageIndex);
                PDRectangle box = page.getCropBox();
                // Element rects are in the renderer's page units from the top-left corner; PDF user
                // space starts at the bottom-left corner of the crop box.
                float sx = box.getWidth() / placement.pageSize.getWidth();
                // Example: a crop box of 612 by 792 at the origin, a page of the same size, left
                // 50, top 100 and bottom 200 give sx and sy of 1, and the image is drawn at x 50,
                // y 592 with height 100.
                float sy = box.getHeight() / placement.pageSize.getHeight();
                // A file element is embedded from its file, and a bitmap element is encoded
                // losslessly.
                PDImageXObject image = placement.element.getFile() != null
                        ? PDImageXObject.createFromFile(placement.element.getFile().getAbsolutePath(), document)
                        : LosslessFactory.createFromImage(document, placement.element.getBitmap());
                // APPEND keeps the page's own content. The final true resets the graphics state,
                // so transforms left by the existing content cannot shift the image.
                try (PDPageContentStream stream = new PDPageContentStream(document, page, PDPageContentStream.AppendMode.APPEND, true, true)) {
                    stream.drawImage(image,
                            box.getLowerLeftX() + placement.rect.left * sx,
                            box.getUpperRightY() - placement.rect.bottom * sy,
                            placement.rect.width() * sx,
                            placement.rect.height() * sy);
                }
            }
            // Runs even with no placements, and then writes an unchanged copy.
            document.save(destination);
            return true;
        } catch (Exception e) {
            Log.e("PDSSaveAsPDFAsyncTask", "save: " + e.getMessage(), e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSaved) {
        // Runs on the main thread, so the fragment's views can be changed here before the result
        // is handed on.
        mFragment.frProgress.setVisibility(View.GONE);
        mFragment.progressBar.setIndeterminateMode(false);
        mFragment.runPostExecution(mDestinationPath, isSaved);
    }

    /**
     * Snapshot of one element for the background thread. It holds the page index, the copied rect
     * and the renderer's page size used for scaling.
     */
    private static class Placement {
        final int pageIndex;
        final PDSElement element;
        final RectF rect;
        final SizeF pageSize;

        Placement(int pageIndex, PDSElement element, RectF rect, SizeF pageSize) {
            this.pageIndex = pageIndex;
            this.element = element;
            this.rect = rect;
            this.pageSize = pageSize;
        }
    }
}
