/*
 * Shows a bottom-sheet dialog with a file's name and date and a password field, then hands the
 * file and the typed password to an OnClickButton listener. The FileOffice comes from the
 * constructor, and onViewCreated fills the labels before initOnClick wires the buttons and a text
 * watcher. The watcher keeps STATE_VALID in step with whether the password field is empty and
 * recolors the continue button to match. Continue acts only while the state is VALID, and it calls
 * the listener from inside the callback passed to AdsManager.show.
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.google.android.material.textfield.TextInputEditText;
import com.ixronia.app.helper.admob.AdsManager;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogLock extends DialogFragment {
    private AppCompatButton btnSave, btnCancel;
    private OnClickButton onClickButton;
    private TextView tvName, tvDatetime;
    private TextInputEditText edtPassword;
    /**
     * Starts at 0, which is neither VALID nor INVALID, so the continue button does nothing until
     * the user has typed at least one character.
     */
    private int STATE_VALID;
    private static final int VALID = 1;
    private static final int INVALID = 2;
    private FileOffice fileOffice;
    float startY;

    private static final String FILE_NAME_REGEX = "^[A-Za-z0-9.]{1,255}$";

    public DialogLock(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    /**
     * Leaves fileOffice null, so onViewCreated dismisses a dialog created this way before binding
     * any views.
     */
    public DialogLock() {
    }

    /**
     * Must be set before either button is tapped, since both handlers call the listener directly.
     */
    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_lock, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards the getName and getDateTime calls below, which would fail on a null file.
        if (fileOffice == null) {
            dismiss();
            return;
        }
        view.setOnClickListener(view1 -> dismiss());
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file);
        tvDatetime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);
        edtPassword = view.findViewById(com.briteto.word.comvert.ui.R.id.edt_password);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_add_watermark);
        btnSave = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_continue_of_dialog_add_watermark);

        tvName.setText(fileOffice.getName());
        tvDatetime.setText(fileOffice.getDateTime());

        // Runs after all views are bound because it attaches listeners to btnCancel, btnSave and
        // edtPassword.
        initOnClick();
    }

    private void initOnClick() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickBtnCancel();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any state other than VALID, including the initial 0, leaves the tap without
                // effect.
                if (STATE_VALID == VALID) {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        // The password text is read when the ad callback runs, not when the button
                        // was tapped, so it reflects the field's content at that moment.
                        onClickButton.onClickBtnContinue(fileOffice, edtPassword.getText().toString());

                    });

                }
            }
        });
        edtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // An empty field sets INVALID and grays the button; any non-empty text sets VALID
                // and uses the primary colors. For example, typing "a" enables continue, and
                // deleting it disables it again.
                if (charSequence.toString().isEmpty()) {
                    STATE_VALID = INVALID;
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                } else {
                    STATE_VALID = VALID;
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white));
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_primary));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Gives the dialog window a transparent status bar so the theme does not color it.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }

    public interface OnClickButton {
        void onClickBtnCancel();

        /**
         * Receives the same FileOffice given to the constructor together with the password exactly
         * as typed; the only check made is that it is non-empty.
         */
        void onClickBtnContinue(FileOffice fileOffice, String password);
    }
}
