/*
 * Bottom-sheet dialog for a conversion described by a ConvertSpec. It lists the input file's name,
 * size, last-modified time and a type icon, and offers Try Again and Cancel buttons. The file
 * details come from a File built on the spec's URI string. The buttons forward to the public
 * OnClickButton callback, with Try Again passing the same spec back so the host can rerun it.
 * Without a spec the dialog dismisses itself before touching any view.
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

public class DialogConvertCancelled extends DialogFragment {

    private ConvertSpec convertSpec;
    private ImageView imgIcon;
    private AppCompatButton btnCancel;
    private AppCompatButton btnAgain;
    private TextView tvName;
    private TextView tvSizeFile;
    private TextView tvDateTime;
    public OnClickButton onClickButton;
    /**
     * The pattern prints month/day/year, two spaces, then 12-hour hours and minutes with no AM/PM
     * field, formatted in the device's default locale.
     */
    public final SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());

    /**
     * Leaves convertSpec null, so onViewCreated dismisses. The framework uses this constructor
     * when it recreates the fragment.
     */
    public DialogConvertCancelled() {
    }

    public DialogConvertCancelled(ConvertSpec convertSpec) {
        this.convertSpec =convertSpec;
    }

    public interface OnClickButton{
        void onClickAgain(ConvertSpec convertSpec);
        void onClickCancel();
    }

    public void setOnClickButton(final OnClickButton onClickButton){
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // set custom theme
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_convert_cancelled, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (convertSpec == null) {
            dismiss();
            return;
        }
        view.setOnClickListener( v -> { dismiss(); });
        imgIcon = view.findViewById(com.briteto.word.comvert.ui.R.id.img_ic_of_dialog_convert_cancelled);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_convert_cancelled);
        btnAgain = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_try_again_of_dialog_convert_cancelled);
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file_of_dialog_convert_cancelled);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time_of_dialog_convert_cancelled);
        tvSizeFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_size_of_dialog_convert_cancelled);

        tvName.setText(convertSpec.getFileNameInput());
        // getUri() is used as a file-system path. For a missing file, length() and lastModified()
        // return 0, which shows (0Kb) and the epoch time.
        File file = new File(convertSpec.getUri());
        float kb = file.length() / 1024.0f;
        float mb = kb / 1024.0f;
        String textSizeFile = "";
        // Sizes of one mebibyte or more print in Mb, smaller ones in Kb, with at most one decimal.
        // For example, 1,572,864 bytes is 1536 Kb, or 1.5 Mb, and prints (1.5Mb), while 307,200
        // bytes is 300 Kb and prints (300Kb).
        if (mb >= 1){
            textSizeFile = "(" + new DecimalFormat("#.#").format(mb) + "Mb)";
        }else{
            textSizeFile = "(" + new DecimalFormat("#.#").format(kb) + "Kb)";
        }
        checkIcon(convertSpec);
        tvSizeFile.setText(textSizeFile);
        String inputDate = dateFormat.format(new Date(file.lastModified()));
        tvDateTime.setText(inputDate);

        // Try Again returns the original spec so the host can start the same conversion again.
        // Neither button dismisses the dialog, so closing it is up to the host.
        btnAgain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickAgain(convertSpec);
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
     * Picks the icon from the spec. The to-text flag wins over the convert type, both image
     * conversions share the image icon, and any other type keeps the layout's default image.
     */
    private void checkIcon(ConvertSpec convertSpec){
        if(convertSpec.isFileToTxt()) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_txt);
        }else if(convertSpec.getConvertType() == ConvertType.IMG_TO_DOC ){
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_image);
        }else if(convertSpec.getConvertType() == ConvertType.PDF_TO_DOC){
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_pdf);
        }else if(convertSpec.getConvertType() == ConvertType.DOC_TO_PDF){
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_doc);
        }else if(convertSpec.getConvertType() == ConvertType.XLS_TO_PDF){
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_xls);
        }else if (convertSpec.getConvertType() == ConvertType.PPT_TO_PDF) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_ppt);
        } else if (convertSpec.getConvertType() == ConvertType.IMG_TO_XLS) {
            imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_image);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // transparent status bar
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }
}
