package com.briteto.word.converter.presentation.pdfdigitalsignature.PDF;

import android.graphics.Bitmap;
import android.util.SizeF;

import com.briteto.word.converter.presentation.pdfdigitalsignature.PDSModel.PDSElement;

import java.util.ArrayList;
import java.util.List;

/**
 * One page (0-based index) of a PDSPDFDocument, with the elements placed on it.
 */
public class PDSPDFPage {
    private final PDSPDFDocument mDocument;
    private final int mIndex;
    private SizeF mPageSize;
    private final List<PDSElement> mElements = new ArrayList<>();

    PDSPDFPage(PDSPDFDocument document, int index) {
        this.mDocument = document;
        this.mIndex = index;
    }

    public PDSPDFDocument getDocument() {
        return mDocument;
    }

    public int getIndex() {
        return mIndex;
    }

    /**
     * Width and height in PDF points; element rects use the same units.
     */
    public SizeF getPageSize() {
        if (mPageSize == null) {
            mPageSize = mDocument.readPageSize(mIndex);
        }
        return mPageSize;
    }

    public Bitmap renderBitmap(int width) {
        return mDocument.renderPage(mIndex, width);
    }

    public List<PDSElement> getElements() {
        return mElements;
    }

    public void addElement(PDSElement element) {
        mElements.add(element);
    }
}
