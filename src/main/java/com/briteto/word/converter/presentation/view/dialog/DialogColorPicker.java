/*
 * Bottom-sheet dialog around a ColorPickerView. Each color the picker reports is shown in a
 * preview view and remembered. The Done icon hands the last reported color to the host through
 * OnClickAction, and Cancel calls onCancel. The host must set the callback with setOnClickAction
 * before the icons are tapped, and tapping the root view dismisses the sheet.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogColorPicker extends DialogFragment{

    private OnClickAction onClickAction;
    private ColorPickerView colorPickerView;
    private View colorPreview;
    private ImageView imgCancel;
    private ImageView imgDone;
    /**
     * Last color reported by the picker. The white start value never reaches onDone because Done
     * waits for colorSelected.
     */
    private int currentColor = Color.WHITE;
    /**
     * Set when the picker reports its first color and never reset, so Done stays active from then
     * on.
     */
    private boolean colorSelected = false;

    public DialogColorPicker() {

    }

    public interface OnClickAction{
        void onCancel();
        void onDone(int color);
    }

    public void setOnClickAction(final OnClickAction onClickAction){
        this.onClickAction = onClickAction;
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
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_pick_color, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Root-view clicks close the sheet without calling onCancel.
        view.setOnClickListener( v -> { dismiss(); });
        colorPickerView = view.findViewById(com.briteto.word.comvert.ui.R.id.color_picker_view_of_dialog_color_picker);
        colorPreview = view.findViewById(com.briteto.word.comvert.ui.R.id.view_color_preview_of_dialog_color_picker);
        imgCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.img_cancel_of_dialog_color_picker);
        imgDone = view.findViewById(com.briteto.word.comvert.ui.R.id.img_done_of_dialog_color_picker);
        initOnClick();
    }

    private void initOnClick() {
        imgCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickAction.onCancel();
            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onDone is skipped only until the picker has reported a color.
                if(colorSelected){
                    onClickAction.onDone(currentColor);
                }
            }
        });

        // fromUser is ignored, so any report from the picker, whether user-driven or not, updates
        // the preview and enables Done.
        colorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected(int color, boolean fromUser) {
                // Tints the preview instead of replacing its background, so the background
                // drawable's shape is kept.
                colorPreview.setBackgroundTintList(ColorStateList.valueOf(color));
                currentColor = color;
                colorSelected = true;
            }
        });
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
