/*
 * Shows a grid of document-tool tiles in a titleless dialog styled with BottomSheetTheme, and
 * turns each tile tap into one call on a host-supplied OnEventTool listener. The host registers
 * the listener with setOnEventTool and then shows the fragment. onCreate sets the style,
 * onCreateView inflates the layout, onViewCreated looks up the eleven tiles and wires them through
 * initOnClick, and onCreateDialog makes the status bar transparent. The listener is the only state
 * the handlers share, and choosing a tile leaves the dialog open unless the listener closes it.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.view.viewutils.DisableClick;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogTools extends DialogFragment {


    private LinearLayout lnImgToWord;
    private LinearLayout lnWordToPdf;
    private LinearLayout lnImgToExcel;
    private LinearLayout lnWatermark;
    private FrameLayout frSignature;

    private FrameLayout frPdfToWord;
    private FrameLayout frExcelToPdf;
    private FrameLayout frPptToPdf;
    private FrameLayout frImgToPdf;
    private FrameLayout frSplit;
    private FrameLayout frMerge;
    /**
     * Receives every tile tap. It must be set before the user taps a tile, because each handler
     * calls it without a null check.
     */
    private OnEventTool onEventTool;

    /**
     * One method per tile. The dialog passes no data, so the host must already hold whatever it
     * needs to start the chosen tool.
     */
    public interface OnEventTool {
        void imgToWord();

        void wordToPdf();

        void imgToExcel();

        void pdfToWord();

        void excelToPdf();

        void pptToPdf();

        void imgToPdf();

        void watermark();

        void signature();

        void split();

        void merge();
    }

    /**
     * Replaces any earlier listener. The field is not saved in the bundle, so a fragment that the
     * system recreates has no listener until the host sets it again.
     */
    public void setOnEventTool(OnEventTool onEventTool) {
        this.onEventTool = onEventTool;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before onCreateDialog builds the dialog, for the no-title
        // style and the theme to take effect.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_tools, container, false);
    }

    @SuppressLint("WrongViewCast")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A tap that lands on the root view rather than on a tile closes the dialog. Tiles have
        // their own listeners, so their taps do not reach this one.
        view.setOnClickListener(v -> {
            dismiss();
        });
        // findViewById casts to each field's declared type, so every id must name a LinearLayout
        // or FrameLayout matching its field, or the assignment throws ClassCastException. The
        // WrongViewCast suppression covers these casts.
        lnImgToWord = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_image_to_word);
        lnWordToPdf = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_word_to_pdf);
        lnImgToExcel = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_img_to_xls);

        frPdfToWord = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_pdf_to_word);
        frExcelToPdf = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_xls_to_pdf);
        frPptToPdf = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_ppt_to_pdf);
        frImgToPdf = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_img_to_pdf);
        lnWatermark = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_watermark);
        frSignature = view.findViewById(com.briteto.word.comvert.ui.R.id.fr_signature);
        frSplit = view.findViewById(com.briteto.word.comvert.ui.R.id.fr_split);
        frMerge = view.findViewById(com.briteto.word.comvert.ui.R.id.fr_merge);
        // Wiring runs only after every lookup, since initOnClick dereferences each field.
        initOnClick();
    }

    private void initOnClick() {
        // Each handler passes the tapped tile to DisableClick first, then forwards to the matching
        // listener method.
        lnImgToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.imgToWord();
            }
        });
        lnWordToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.wordToPdf();
            }
        });
        lnImgToExcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.imgToExcel();
            }
        });
        frPdfToWord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.pdfToWord();
            }
        });

        frExcelToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.excelToPdf();
            }
        });
        frPptToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.pptToPdf();
            }
        });
        frImgToPdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.imgToPdf();
            }
        });
        lnWatermark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.watermark();
            }
        });
        frSignature.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.signature();
            }
        });
        frSplit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.split();
            }
        });
        frMerge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DisableClick.disableClick(v);
                onEventTool.merge();
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // 0 is a color int with zero alpha, so the status bar behind the dialog window is fully
        // transparent.
        dialog.getWindow().setStatusBarColor(0);
        return dialog;
    }

}
