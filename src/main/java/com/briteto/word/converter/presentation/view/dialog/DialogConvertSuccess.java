/*
 * Shows a bottom-sheet style dialog after a conversion succeeds, describing the output file at
 * getPathConverted: its output name, size, modification time and an icon for the target format.
 * The ConvertSpec comes only from the one-argument constructor. The Preview and Share buttons
 * forward to an OnClickButton set through setOnClickButton, which must be set before a button is
 * tapped. Neither button closes the dialog; tapping the root view does, and the listener is left
 * to act on the output.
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

import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.task.ConvertType;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DialogConvertSuccess extends DialogFragment {
    /**
     * Day-first, 24-hour pattern, unlike the failure dialog's month-first 12-hour one; both
     * constructors create it so the field can be final.
     */
    public final SimpleDateFormat dateFormat;
    public OnClickButton onClickButton;
    private ImageView imgIcon;
    private AppCompatButton btnPreview;
    private AppCompatButton btnShareNow;
    private TextView tvName;
    private TextView tvDateTime;
    private TextView tvSizeFile;
    private ConvertSpec convertSpec;


    /**
     * Used by the framework when it recreates the fragment; convertSpec stays null.
     */
    public DialogConvertSuccess() {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.getDefault());
    }

    public DialogConvertSuccess(ConvertSpec convertSpec) {
        dateFormat = new SimpleDateFormat("dd/MM/yyyy  HH:mm", Locale.getDefault());
        this.convertSpec = convertSpec;
    }

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog so the theme and the missing title apply to the dialog.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment attaches the view to its dialog.
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_convert_done, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (convertSpec == null) {
            // Recreated through the no-argument constructor, so there is nothing to describe.
            dismiss();
            return;
        }
        // Only clicks that reach the root view close the dialog; the buttons handle their own
        // clicks and leave it open.
        view.setOnClickListener(view1 -> dismiss());
        tvSizeFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_size_of_dialog_convert_success);
        btnPreview = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_preview_of_dialog_convert_success);
        btnShareNow = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_share_now_of_dialog_convert_success);
        imgIcon = view.findViewById(com.briteto.word.comvert.ui.R.id.img_ic_file_of_dialog_convert_success);
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file_of_dialog_convert_success);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time_of_dialog_convert_success);
        // Size and time come from the converted output file; a missing file gives length 0 and
        // lastModified 0, shown as (0Kb) and the epoch time.
        File file = new File(convertSpec.getPathConverted());
        float sizeUri = file.length() / 1024f;
        // Example: 3,145,728 bytes is 3072 KB and 3 MB, shown as (3Mb) since #.# drops the .0;
        // 204,800 bytes is 200 KB, under 1 MB, shown as (200Kb).
        float sizeMb = sizeUri / 1024;
        String sizeFile;
        if (sizeMb >= 1) {
            sizeFile = "(" + new DecimalFormat("#.#").format(sizeMb) + "Mb)";
        } else {
            sizeFile = "(" + new DecimalFormat("#.#").format(sizeUri) + "Kb)";
        }
        tvSizeFile.setText(sizeFile);
        String dateDone = dateFormat.format(new Date(file.lastModified()));
        tvDateTime.setText(dateDone);
        checkIcon(convertSpec);
        // Shows the output name, where the failure dialog shows the input name.
        tvName.setText(convertSpec.getFileNameOutPut());
        btnPreview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets no arguments, so it must already know which file was
                // converted.
                onClickButton.onClickPreview();
            }
        });
        btnShareNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickShareNow();
            }
        });
    }

    /**
     * Picks the icon of the target format, so both IMG_TO_DOC and PDF_TO_DOC show the doc icon and
     * the three types ending in TO_PDF show the pdf icon. isFileToTxt is checked first and
     * overrides the type, and any other type keeps the layout's image.
     */
    private void checkIcon(ConvertSpec convertSpec) {
        if (convertSpec.isFileToTxt()) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_txt);
        } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_DOC) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_doc);
        } else if (convertSpec.getConvertType() == ConvertType.PDF_TO_DOC) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_doc);
        } else if (convertSpec.getConvertType() == ConvertType.DOC_TO_PDF) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_pdf);
        } else if (convertSpec.getConvertType() == ConvertType.XLS_TO_PDF) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_pdf);
        } else if (convertSpec.getConvertType() == ConvertType.PPT_TO_PDF) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_pdf);
        } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_XLS) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_xls);
        } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_TXT) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_txt);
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
        void onClickPreview();

        void onClickShareNow();
    }
}
