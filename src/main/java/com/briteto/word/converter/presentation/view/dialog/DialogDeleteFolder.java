/*
 * Shows a bottom-sheet dialog that confirms deleting a folder, described by the FileOffice passed
 * to the constructor. onViewCreated fills in the folder name, the preformatted date string and a
 * file count with a singular or plural label, then initOnClick wires Delete and Cancel to the
 * OnClickButton listener from setOnClickButton. The buttons only report to the listener; tapping
 * the root view closes the dialog.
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

import java.util.Locale;

public class DialogDeleteFolder extends DialogFragment {
    private TextView tvName;
    private TextView tvDateTime;
    private TextView tvNumFile;

    private AppCompatButton btnCancel;
    private AppCompatButton btnDelete;
    private OnClickButton onClickButton;
    /**
     * Only the one-argument constructor sets it; after recreation through the no-argument
     * constructor it is null and the dialog closes at once.
     */
    private FileOffice fileOffice;

    public DialogDeleteFolder(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    public DialogDeleteFolder() {
    }

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog for the theme and the missing title to apply.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_delete_folder, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fileOffice == null) {
            dismiss();
            return;
        }
        // Only clicks reaching the root view close the dialog; the buttons consume their own
        // clicks.
        view.setOnClickListener(view1 -> dismiss());
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_folder);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);
        tvNumFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_num_file);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel);
        btnDelete = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_delete);
        String strFile = view.getContext().getResources().getString(com.briteto.word.comvert.ui.R.string.file);
        String strFiles = view.getContext().getResources().getString(com.briteto.word.comvert.ui.R.string.files);
        // Counts of 0 and 1 both take the singular label; for example, 1 gives "1 " plus the file
        // string, and 3 gives "3 " plus the files string. The label is appended to the format
        // string itself, and %s is filled by the count.
        if (fileOffice.getNumFile() <= 1) {
            tvNumFile.setText(String.format(Locale.getDefault(), "%s " + strFile,
                    fileOffice.getNumFile()));
        } else {
            tvNumFile.setText(String.format(Locale.getDefault(), "%s " + strFiles,
                    fileOffice.getNumFile()));
        }
        tvName.setText(fileOffice.getName());
        tvDateTime.setText(fileOffice.getDateTime());
        initOnClick();
    }

    private void initOnClick() {
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns the constructor's FileOffice so the caller knows which folder to delete.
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
