/*
 * A card-style button that inflates an image-and-label layout into itself and fills both parts
 * from the optional btnSrc and btnText XML attributes.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.material.card.MaterialCardView;
import com.jalnolin.docxreader.wordeditor.R;

public class CvBtnTag extends MaterialCardView {

    private ImageView cvBtnImg;
    private TextView cvBtnTv;

    /**
     * Used from code, only the layout is inflated, so the image and text stay as the layout
     * defines them.
     */
    public CvBtnTag(Context context) {
        super(context);
        init();
    }

    public CvBtnTag(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        setupCustomAttributes(attrs);
    }

    private void init() {
        inflate(getContext(), R.layout.layout_cv_btn_tag, this);
        cvBtnImg = findViewById(R.id.cv_btn_tag_img);
        cvBtnTv = findViewById(R.id.cv_btn_tag_tv);
    }

    private void setupCustomAttributes(AttributeSet attrs) {
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.CvBtnTag);

        int btnSrc = array.getResourceId(R.styleable.CvBtnTag_btnSrc, 0);
        // A resource id of 0 means the attribute was absent, so Glide is not called.
        if (btnSrc != 0) {
            Glide.with(this).load(btnSrc).into(cvBtnImg);

        }

        String btnText = array.getString(R.styleable.CvBtnTag_btnText);
        if (btnText != null) {
            cvBtnTv.setText(btnText);
        }

        // Returns the TypedArray for reuse; this must come after every read from it.
        array.recycle();
    }


}
