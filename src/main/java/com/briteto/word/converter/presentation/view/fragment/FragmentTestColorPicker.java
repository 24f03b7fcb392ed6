/*
 * Shows a color picker and paints the chosen color as the background of an image view each time
 * the picker reports a selection.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.skydoves.colorpickerview.ColorPickerView;
import com.skydoves.colorpickerview.listeners.ColorListener;

public class FragmentTestColorPicker extends Fragment {
    View rootView;
    ImageView imgPicker;
    ColorPickerView colorPickerView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching, since the fragment manager attaches the returned view.
        rootView = inflater.inflate(R.layout.test_colorpicker,container,false);
        initView();
        return rootView;
    }

    private void initView() {
        colorPickerView = rootView.findViewById(R.id.color_picker_view_of_test_colorpicker);
        imgPicker = rootView.findViewById(R.id.img_picker_of_test_colorpicker);
        // fromUser is ignored, so selections made in code also repaint the image, not only
        // selections made by touch.
        colorPickerView.setColorListener(new ColorListener() {
            @Override
            public void onColorSelected(int color, boolean fromUser) {
                imgPicker.setBackgroundColor(color);
            }
        });
    }
}
