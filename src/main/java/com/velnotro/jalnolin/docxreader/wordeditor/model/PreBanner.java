/*
 * Holds one banner entry as an integer resource id plus two text strings. The constructor sets all
 * three, and each has its own getter and setter, so an instance can be changed after creation.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.model;

public class PreBanner {
    private int resourceId;
    private String txtBanner1;
    private String txtBanner2;

    /**
     * No argument is checked, so either string may be null.
     */
    public PreBanner(int resourceId, String txtBanner1, String txtBanner2) {
        this.resourceId = resourceId;
        this.txtBanner1 = txtBanner1;
        this.txtBanner2 = txtBanner2;
    }

    public int getResourceId() {
        return resourceId;
    }

    public void setResourceId(int resourceId) {
        this.resourceId = resourceId;
    }

    public String getTxtBanner1() {
        return txtBanner1;
    }

    public void setTxtBanner1(String txtBanner1) {
        this.txtBanner1 = txtBanner1;
    }

    public String getTxtBanner2() {
        return txtBanner2;
    }

    public void setTxtBanner2(String txtBanner2) {
        this.txtBanner2 = txtBanner2;
    }
}
