/*
 * Shows a bottom sheet with a merged file's name, size and date, plus one Share Now button whose
 * tap hands the file to an OnClickButton listener. The file comes from the one-argument
 * constructor. Without it, the sheet closes in onViewCreated before any view is looked up.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogMergeDone extends DialogFragment {
    private FileOffice fileOffice;
    /**
     * Public, unlike the other fields, and can also be assigned through setOnClickButton. It has
     * to be non-null before Share Now is tapped, because the button handler calls it directly.
     */
    public OnClickButton onClickButton;
    private AppCompatButton btnShareNow;
    private TextView tvName, tvSizeFile, tvDateTime;

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    public interface OnClickButton {
        void onClickShareNow(FileOffice fileOffice);
    }

    public DialogMergeDone(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    /**
     * Used when the framework recreates the fragment. fileOffice stays null in that case, so the
     * sheet dismisses itself in onViewCreated.
     */
    public DialogMergeDone() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_merge_done, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning right after dismiss keeps the text setting below from reading a null file.
        if (fileOffice == null) {
            dismiss();
            return;
        }
        // Taps on the root layout close the sheet, while the Share Now button receives its own
        // taps.
        view.setOnClickListener(v -> dismiss());
        tvSizeFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_file_size);
        btnShareNow = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_share);
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);
        tvSizeFile.setText(fileOffice.getSize());
        tvDateTime.setText(fileOffice.getDateTime());
        tvName.setText(fileOffice.getName());
        btnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is not dismissed by this handler; it stays open until the root is
                // tapped or the listener closes it.
                onClickButton.onClickShareNow(fileOffice);
            }
        });
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Makes the status bar of this dialog's window transparent, right after super has created
        // the dialog.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }
}
