/*
 * Shows a bottom-sheet style dialog for a conversion that failed, filling its views from the
 * ConvertSpec passed to the constructor. onViewCreated reads the input file named by getUri for
 * its size and modification time, picks an icon from the conversion type, and wires the two
 * buttons to the OnClickButton listener, which must be set through setOnClickButton before a
 * button is tapped. The buttons only report to the listener and leave the dialog open, while a tap
 * on the root view dismisses it.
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

public class DialogConvertFail extends DialogFragment {
    /**
     * Twelve-hour pattern with the month first and no AM/PM marker, so a time of 14:05 is shown as
     * 02:05.
     */
    public final SimpleDateFormat dateFormat =
            new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
    public OnClickButton onClickButton;
    private ImageView imgIcon;
    private AppCompatButton btnCancel;
    private AppCompatButton btnTryAgain;
    private TextView tvName;
    private TextView tvDateTime;
    private TextView tvSizeFile;
    /**
     * Set only by the one-argument constructor, and null after the framework recreates the
     * fragment through the no-argument constructor.
     */
    private ConvertSpec convertSpec;

    public DialogConvertFail(ConvertSpec convertSpec) {
        this.convertSpec = convertSpec;
    }

    /**
     * Used by the framework to recreate the fragment; it leaves convertSpec null, which
     * onViewCreated treats as nothing to show.
     */
    public DialogConvertFail() {
    }

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateDialog builds the dialog so the theme and the missing title bar
        // take effect.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment adds the returned view to its dialog
        // itself.
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_convert_fail, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (convertSpec == null) {
            dismiss();
            return;
        }
        // Clicks on the root view outside the buttons close the dialog; the buttons consume their
        // own clicks and do not close it.
        view.setOnClickListener(view1 -> dismiss());
        imgIcon = view.findViewById(com.briteto.word.comvert.ui.R.id.img_ic_of_dialog_convert_fail);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_convert_fail);
        btnTryAgain = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_try_again_of_dialog_convert_fail);
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file_of_dialog_convert_fail);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time_of_dialog_convert_fail);
        tvSizeFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_size_of_dialog_convert_fail);
        tvName.setText(convertSpec.getFileNameInput());
        // The size and time describe the input file at getUri, not the converted output; if that
        // file does not exist, length and lastModified both return 0, giving (0Kb) and the epoch
        // time.
        File file = new File(convertSpec.getUri());
        float sizeUri = file.length() / 1024f;
        String sizeFile;
        // Example: 1,572,864 bytes is 1536 KB and 1.5 MB, so it shows (1.5Mb); 512,000 bytes is
        // 500 KB, below 1 MB, so it shows (500Kb). The #.# pattern keeps at most one decimal and
        // drops a trailing .0.
        float sizeMb = sizeUri / 1024;
        if (sizeMb >= 1) {
            sizeFile = "(" + new DecimalFormat("#.#").format(sizeMb) + "Mb)";
        } else {
            sizeFile = "(" + new DecimalFormat("#.#").format(sizeUri) + "Kb)";
        }
        checkIcon(convertSpec);
        tvSizeFile.setText(sizeFile);
        long lastModified = file.lastModified();
        String dateDone = dateFormat.format(new Date(lastModified));
        tvDateTime.setText(dateDone);
        btnTryAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes back the same spec so the caller can retry that conversion; the dialog
                // itself stays open.
                onClickButton.onClickTryAgain(convertSpec);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickCancel();
            }
        });
    }

    /**
     * Picks the icon of the source format. isFileToTxt is tested first and wins over any type, and
     * a type not listed leaves whatever image the layout sets.
     */
    private void checkIcon(ConvertSpec convertSpec) {
        if (convertSpec.isFileToTxt()) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_txt);
        } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_DOC) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_image);
        } else if (convertSpec.getConvertType() == ConvertType.PDF_TO_DOC) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_pdf);
        } else if (convertSpec.getConvertType() == ConvertType.DOC_TO_PDF) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_doc);
        } else if (convertSpec.getConvertType() == ConvertType.XLS_TO_PDF) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_xls);
        } else if (convertSpec.getConvertType() == ConvertType.PPT_TO_PDF) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_ppt);
        } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_XLS) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_image);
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
        void onClickTryAgain(ConvertSpec convertSpec);

        void onClickCancel();
    }
}
