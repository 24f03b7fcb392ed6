/*
 * Shows a bottom-sheet styled dialog that asks whether to delete a picture and passes the user's
 * choice to an OnClickButton listener. Neither button dismisses the dialog, so closing it after a
 * choice is left to the listener; a tap on the root view dismisses it directly.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.jalnolin.docxreader.wordeditor.R;

public class DialogDeletePicture extends DialogFragment {

    private AppCompatButton btnDelete, btnCancel;
    /**
     * Set through setOnClickButton before the user can tap a button, since both click handlers
     * call it without a check.
     */
    public OnClickButton onClickButton;


    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before DialogFragment builds the dialog in
        // onCreateDialog, or it would not apply to the window.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_delete_picture, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tapping the root layout outside the buttons closes the dialog; the buttons handle their
        // own clicks, so a tap on them does not reach this listener.
        view.setOnClickListener(view1 -> dismiss());

        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_delete_picture);
        btnDelete = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_delete_of_delete_picture);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickDelete();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickCancel();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Clears the status bar color of the dialog's own window so the bottom-sheet theme does
        // not tint the bar behind it.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }

    /**
     * Implemented by the host to react to the two buttons; this dialog calls each method once per
     * tap.
     */
    public interface OnClickButton {
        void onClickDelete();
        void onClickCancel();
    }
}
