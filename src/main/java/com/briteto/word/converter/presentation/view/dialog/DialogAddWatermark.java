/*
 * Bottom-sheet dialog that collects a watermark for a FileOffice, either as text typed into a
 * field or as an image to be chosen, with two tabs switching between the text and logo panels. It
 * reports choices through the OnClickButton callback, which the host must set with
 * setOnClickButton before any button is tapped. Continue and Choose Image first show an
 * interstitial ad and call the callback from the ad's completion. The dialog closes itself when it
 * has no file, and tapping the root view dismisses it.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.google.android.material.tabs.TabLayout;
import com.ixronia.app.helper.admob.AdsManager;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogAddWatermark extends DialogFragment {
    private static final String FILE_NAME_REGEX = "^[A-Za-z0-9.]{1,255}$";
    private AppCompatButton btnCancel;
    private AppCompatButton btnContinue;
    private AppCompatButton btnChooseImage;
    private FrameLayout frAddText;
    private FrameLayout frAddLogo;
    private TabLayout tabLayout;
    private EditText edtWatermark;
    private OnClickButton onClickButton;
    private FileOffice fileOffice;

    public DialogAddWatermark(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    /**
     * Leaves fileOffice null, so onViewCreated dismisses the dialog. The framework uses this
     * constructor when it recreates the fragment, which is why a recreated dialog closes right
     * away.
     */
    public DialogAddWatermark() {
    }

    /**
     * Callbacks to the host. Cancel, Continue and Choose Image each call one of these methods and
     * none of them dismisses the dialog.
     */
    public interface OnClickButton{
        void onClickBtnCancel();
        void onClickBtnContinue(FileOffice fileOffice, String watermark);
        void onClickBtnChooseImage(FileOffice fileOffice);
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
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_add_wartermark, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A null file means there is no watermark target. The dialog closes before any view is
        // wired, and returning early keeps initOnClick and setupTablayout from running.
        if (fileOffice == null) {
            dismiss();
            return;
        }
        // Clicks on the sheet's root background dismiss the dialog, while child views with their
        // own listeners consume their clicks first.
        view.setOnClickListener( v -> { dismiss(); });
        edtWatermark = view.findViewById(com.briteto.word.comvert.ui.R.id.edt_name_watermark_of_dialog_add_watermark);
        tabLayout = view.findViewById(com.briteto.word.comvert.ui.R.id.tab_layout_of_dialog_add_watermark);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_add_watermark);
        btnContinue = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_continue_of_dialog_add_watermark);
        frAddText = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_add_text_of_dialog_add_watermark);
        frAddLogo = view.findViewById(com.briteto.word.comvert.ui.R.id.frame_add_logo_of_dialog_add_watermark);
        btnChooseImage = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_choose_image_of_dialog_add_watermark);
        initOnClick();
        setupTablayout();
    }

    private void initOnClick() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickBtnCancel();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing, which matches the gray styling the text watcher gives
                // the button. The lambda reads the field again when the ad finishes, so the host
                // gets the text as it is at that moment.
                if(!edtWatermark.getText().toString().isEmpty()){
                    AdsManager.getInstance().show(
                            "YOUR_INTERSTITIAL_AD_UNIT_ID",
                            requireActivity(),
                            () -> onClickButton.onClickBtnContinue(fileOffice, edtWatermark.getText().toString())
                    );
                }
            }
        });

        btnChooseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No text check here: choosing an image works whatever the text field holds.
                AdsManager.getInstance().show(
                        "YOUR_INTERSTITIAL_AD_UNIT_ID",
                        requireActivity(),
                        () -> onClickButton.onClickBtnChooseImage(fileOffice)
                );
            }
        });

        edtWatermark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Recolors Continue on every edit: gray text and tint when the field is empty,
                // white text on the primary color otherwise. The look before the first edit comes
                // from the layout.
                if(s.toString().isEmpty()) {
                    btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                }else {
                    btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white));
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_primary));
                }
            }

            @Override
            public void afterTextChanged(final Editable editable) {
            }
        });
    }

    private void setupTablayout(){
        // Builds two tabs, index 0 for text and 1 for logo. onTabSelected below relies on these
        // positions.
        for(int i = 0; i < 2; i++){
            TabLayout.Tab tab = tabLayout.newTab();
            switch (i){
                case 0:
                    tab.setText(com.briteto.word.comvert.ui.R.string.add_text);
                    tabLayout.selectTab(tab);
                    break;
                case 1:
                    tab.setText(com.briteto.word.comvert.ui.R.string.add_logo);
                    break;
            }
            // The tab is added before its custom title view is attached, so getTabAt(i) finds the
            // tab just created.
            tabLayout.addTab(tab, false);
            TextView tabView = (TextView) LayoutInflater.from(requireContext()).inflate(com.briteto.word.comvert.ui.R.layout.tab_title_add_watermark,null);
            tabLayout.getTabAt(i).setCustomView(tabView);
        }
        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // The listener is attached only after the tabs exist, so building them does not trigger
        // it, and panel visibility before the first selection comes from the layout.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0: {
                        frAddText.setVisibility(View.VISIBLE);
                        frAddLogo.setVisibility(View.GONE);
                        break;
                    }
                    case 1: {
                        frAddText.setVisibility(View.GONE);
                        frAddLogo.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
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
