/*
 * Supplies a view pager with one page fragment for each page of the given document. All fragments
 * are created up front in the constructor and kept in a list, so getItem and getFragment return
 * the same instance for an index, and the page count is fixed at construction.
 */
package com.briteto.word.converter.presentation.pdfdigitalsignature.imageviewer;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.briteto.word.converter.presentation.pdfdigitalsignature.Document.PDSFragment;
import com.briteto.word.converter.presentation.pdfdigitalsignature.PDF.PDSPDFDocument;

import java.util.ArrayList;
import java.util.List;

public class PDSPageAdapter extends FragmentStatePagerAdapter {
    private PDSPDFDocument mDocument;
    private List<PDSFragment> mFragments;

    public PDSPageAdapter(FragmentManager fragmentManager, PDSPDFDocument fASDocument) {
        super(fragmentManager);
        this.mDocument = fASDocument;
        this.mFragments = new ArrayList<>();
        // Each fragment gets its zero-based page index; a document with no pages yields an empty
        // pager.
        for (int i = 0; i < fASDocument.getNumPages(); i++) {
            this.mFragments.add(PDSFragment.newInstance(i));
        }
    }

    @Override
    public int getCount() {
        return this.mFragments.size();
    }

    @Override
    public Fragment getItem(int i) {
        return this.mFragments.get(i);
    }

    public PDSFragment getFragment(int i) {
        return this.mFragments.get(i);
    }
}
