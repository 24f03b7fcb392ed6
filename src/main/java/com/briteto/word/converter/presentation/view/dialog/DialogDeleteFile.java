/*
 * Shows a bottom-sheet dialog that confirms deleting one file, described by the FileOffice passed
 * to the constructor. onViewCreated fills in the name, the preformatted date string and a type
 * icon, then initOnClick wires Delete and Cancel to the OnClickButton listener from
 * setOnClickButton. Neither button closes the dialog; on Delete the listener gets the same
 * FileOffice and decides what happens next.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogDeleteFile extends DialogFragment {
    private ImageView imgIcon;
    private TextView tvName;
    private TextView tvDateTime;

    private AppCompatButton btnCancel;
    private AppCompatButton btnDelete;
    private OnClickButton onClickButton;
    /**
     * Set only by the one-argument constructor, and null after the framework recreates the
     * fragment with the no-argument one.
     */
    private FileOffice fileOffice;

    public DialogDeleteFile(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    public DialogDeleteFile() {
    }

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede onCreateDialog so the theme and the missing title apply.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_delete_file, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no file to describe, the dialog closes before any view is looked up or any listener
        // is wired.
        if (fileOffice == null) {
            dismiss();
            return;
        }
        // Clicks reaching the root view close the dialog; the buttons consume their own.
        view.setOnClickListener(view1 -> dismiss());
        imgIcon = view.findViewById(com.briteto.word.comvert.ui.R.id.img_ic_file);
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel);
        btnDelete = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_delete);
        tvName.setText(fileOffice.getName());
        // getDateTime is already a string, so no formatting happens here.
        tvDateTime.setText(fileOffice.getDateTime());
        checkIcon(fileOffice);
        // Runs last, after the button fields are assigned, because the listeners are set on those
        // fields.
        initOnClick();
    }

    private void initOnClick() {
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the same object that was passed to the constructor.
                onClickButton.onClickDelete(fileOffice);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickCancel();
            }
        });
    }

    private void checkIcon(FileOffice fileOffice) {

        // Each listed getTypeDoc code sets one icon; any other code leaves the image from the
        // layout, since there is no default branch.
        switch (fileOffice.getTypeDoc()) {
            case 3:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_doc);
                break;
            case 7:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_txt);
                break;
            case 4:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_pdf);
                break;
            case 6:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_ppt);
                break;
            case 5:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_xls);
                break;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Makes the status bar behind the dialog window transparent.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }

    public interface OnClickButton {
        void onClickDelete(FileOffice fileOffice);

        void onClickCancel();
    }
}
