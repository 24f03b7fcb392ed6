/*
 * Groups one named split result: its page previews as PageModel items, its PDFDocument entries,
 * and a completion flag.
 */
package com.briteto.word.converter.presentation.model;

import com.briteto.word.converter.presentation.mergepdf.PDFDocument;

import java.util.List;

public class SplitModel {
    private String nameSplit;
    private List<PageModel> listPage;
    private List<PDFDocument> dataset;

    /**
     * Starts as false and changes only through setDone.
     */
    private boolean isDone;

    /**
     * The lists are kept by reference, not copied. Later changes to the caller's lists show
     * through the getters.
     */
    public SplitModel(String nameSplit, List<PageModel> listPage, List<PDFDocument> dataset) {
        this.nameSplit = nameSplit;
        this.listPage = listPage;
        this.dataset = dataset;
    }

    public String getNameSplit() {
        return nameSplit;
    }

    public void setNameSplit(String nameSplit) {
        this.nameSplit = nameSplit;
    }

    public List<PageModel> getListPage() {
        return listPage;
    }

    public void setListPage(List<PageModel> listPage) {
        this.listPage = listPage;
    }

    public List<PDFDocument> getDataset() {
        return dataset;
    }

    public void setDataset(List<PDFDocument> dataset) {
        this.dataset = dataset;
    }

    public boolean isDone() {
        return isDone;
    }

    public void setDone(boolean done) {
        isDone = done;
    }
}
