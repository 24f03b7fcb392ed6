/*
 * Keeps the menu item views, found once by tag when bind is called, in public final fields. A tag
 * missing from the layout leaves its field null.
 */
package com.jalnolin.docxreader.wordeditor.databinding;

import android.view.View;
import android.widget.TextView;

/**
 * Views of layout layout_popup_menu_item_file. The app's R has no ids for them, so each carries
 * its field name as android:tag.
 */
public final class LayoutPopupMenuItemFileBinding {
    private final View rootView;
    public final TextView popupItemBookmark;
    public final View popupItemCreateShortcut;
    public final View popupItemDelete;
    public final View popupItemOpen;
    public final View popupItemShareFile;

    private LayoutPopupMenuItemFileBinding(View rootView) {
        this.rootView = rootView;
        // A match needs a tag equal to this exact string.
        popupItemBookmark = rootView.findViewWithTag("popupItemBookmark");
        popupItemCreateShortcut = rootView.findViewWithTag("popupItemCreateShortcut");
        popupItemDelete = rootView.findViewWithTag("popupItemDelete");
        popupItemOpen = rootView.findViewWithTag("popupItemOpen");
        popupItemShareFile = rootView.findViewWithTag("popupItemShareFile");
    }

    /**
     * The view passed in must be the inflated root of layout_popup_menu_item_file.
     */
    public static LayoutPopupMenuItemFileBinding bind(View rootView) {
        return new LayoutPopupMenuItemFileBinding(rootView);
    }

    public View getRoot() {
        return rootView;
    }
}
