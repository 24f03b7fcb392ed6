/*
 * A card-style toggle whose icon, background and title colour switch between a selected set and an
 * unselected set read from XML attributes. setupCustomAttributes stores both sets and applies the
 * starting state, and setEnable can later swap all three properties together.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.jalnolin.docxreader.wordeditor.R;

public class FileTypeButton extends MaterialCardView {
    private LinearLayout viewGroup;
    private ImageView btnIcon;
    private TextView btnTitle;
    private int btnIconSelect, btnIconUnSelect, btnColorBgSelect, btnColorBgUnSelect, btnColorTitleSelect, btnColorTitleUnSelect;

    /**
     * Built from code, all six stored values stay 0 and setEnable is not called, so the layout's
     * own look remains until setEnable is used.
     */
    public FileTypeButton(Context context) {
        super(context);
        init();
    }

    public FileTypeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setupCustomAttributes(attrs);
    }

    private void init() {
        inflate(getContext(), R.layout.layout_file_type_btn, this);
        viewGroup = findViewById(R.id.view_group_btn);
        btnIcon = findViewById(R.id.file_type_btn_icon);
        btnTitle = findViewById(R.id.file_type_btn_title);

    }

    private void setupCustomAttributes(AttributeSet attrs) {

        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.FileTypeButton);

        // Absent attributes default to 0. A colour of 0 is fully transparent, and an icon id of 0
        // is what setEnable then passes to Glide.
        btnIconSelect = array.getResourceId(R.styleable.FileTypeButton_btnIconSelect, 0);
        btnIconUnSelect = array.getResourceId(R.styleable.FileTypeButton_btnIconUnSelect, 0);
        btnColorBgSelect = array.getColor(R.styleable.FileTypeButton_btnColorBgSelect, 0);
        btnColorBgUnSelect = array.getColor(R.styleable.FileTypeButton_btnColorBgUnSelect, 0);
        btnColorTitleSelect = array.getColor(R.styleable.FileTypeButton_btnColorTitleSelect, 0);
        btnColorTitleUnSelect = array.getColor(R.styleable.FileTypeButton_btnColorTitleUnSelect, 0);
        // The starting state is unselected unless btnEnabled is set to true.
        boolean enable = array.getBoolean(R.styleable.FileTypeButton_btnEnabled, false);

        String btnText = array.getString(R.styleable.FileTypeButton_btnTitle);
        if (btnText != null) {
            btnTitle.setText(btnText);
        }
        setEnable(enable);

        array.recycle();
    }

    private void setupBackground(int color) {
        viewGroup.setBackgroundColor(color);
    }

    /**
     * Each property takes one side of its pair. For example, true loads btnIconSelect and applies
     * btnColorBgSelect and btnColorTitleSelect.
     */
    public void setEnable(boolean enable) {
        Glide.with(getContext()).load(enable ? btnIconSelect : btnIconUnSelect).into(btnIcon);
        setupBackground(enable ? btnColorBgSelect : btnColorBgUnSelect);
        btnTitle.setTextColor(enable ? btnColorTitleSelect : btnColorTitleUnSelect);
    }


}
