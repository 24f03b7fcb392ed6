/*
 * Keeps the dialog's views, found once by id when bind is called, in public final fields. Any id
 * missing from the root leaves its field null.
 */
package com.jalnolin.docxreader.wordeditor.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnolin.docxreader.wordeditor.R;

/**
 * Views of layout layout_delete_dialog, found by id.
 */
public final class LayoutDeleteDialogBinding {
    private final View rootView;
    public final View closeDialock;
    public final ImageView dialogBanner;
    public final View dialogCancel;
    public final TextView dialogMess;
    public final View dialogOk;
    public final TextView dialogTitle;

    private LayoutDeleteDialogBinding(View rootView) {
        this.rootView = rootView;
        // Each lookup searches the root and all of its descendants.
        closeDialock = rootView.findViewById(R.id.close_dialock);
        dialogBanner = rootView.findViewById(R.id.dialog_banner);
        dialogCancel = rootView.findViewById(R.id.dialog_cancel);
        dialogMess = rootView.findViewById(R.id.dialog_mess);
        dialogOk = rootView.findViewById(R.id.dialog_ok);
        dialogTitle = rootView.findViewById(R.id.dialog_title);
    }

    /**
     * The view passed in must be the inflated root of layout_delete_dialog.
     */
    public static LayoutDeleteDialogBinding bind(View rootView) {
        return new LayoutDeleteDialogBinding(rootView);
    }

    public View getRoot() {
        return rootView;
    }
}
