// Stand-in for AndroidPdfViewer's page listener (com.github.barteksc.pdfviewer.listener): told the
// 0-based page shown and the page count, after loading and when scrolling reaches another page.
package com.github.barteksc.pdfviewer.listener;

public interface OnPageChangeListener {
    void onPageChanged(int page, int pageCount);
}
