/*
 * Asks the user for a password for one FileOffice, shows that file's name and date, and hands the
 * file and password to a host listener's unlock callback. The file must come through the
 * one-argument constructor, because onViewCreated dismisses at once when it is null. The unlock
 * step runs only for a non-empty password, and it passes through AdsManager before the listener is
 * called.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.google.android.material.textfield.TextInputEditText;
import com.ixronia.app.helper.admob.AdsManager;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogUnlockPdf extends DialogFragment {


    private TextView tvName;
    private TextView tvDatetime;
    private TextInputEditText edtPassword;
    private AppCompatButton btnCancel;
    private AppCompatButton btnSave;
    private static final String FILE_NAME_REGEX = "^[A-Za-z0-9.]{1,255}$";
    private FileOffice fileOffice;

    public DialogUnlockPdf(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    /**
     * The framework uses this constructor when it recreates the fragment. fileOffice then stays
     * null, so the dialog dismisses itself in onViewCreated.
     */
    public DialogUnlockPdf() {
    }

    public interface OnClickButton {
        void onClickBtnCancel();

        void onClickBtnUnlock(FileOffice fileOffice, String password);
    }

    /**
     * Must be set before either button is tapped, since both handlers call it without a null
     * check.
     */
    private OnClickButton onClickButton;

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_unlock, container, false);
    }

    @SuppressLint("WrongViewCast")
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before any lookup, so no view is filled from a null file.
        if (fileOffice == null) {
            dismiss();
            return;
        }

        view.setOnClickListener(v -> {
            dismiss();
        });

        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file);
        tvDatetime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);
        edtPassword = view.findViewById(com.briteto.word.comvert.ui.R.id.edt_password);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_add_watermark);
        btnSave = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_continue_of_dialog_add_watermark);
        tvName.setText(fileOffice.getName());
        tvDatetime.setText(fileOffice.getDateTime());

        initOnClick();
    }


    private void initOnClick() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only notifies the listener, and closing the dialog is left to it.
                onClickButton.onClickBtnCancel();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty field is rejected, and silently. A password of two spaces has
                // length 2 and passes.
                if (!edtPassword.getText().toString().isEmpty()) {
                    // The lambda reads the field again when AdsManager invokes it. The listener
                    // therefore receives the text present at that moment, not the text at the time
                    // of the tap.
                    AdsManager.getInstance().show("YOUR_AD_UNIT_ID", requireActivity(),
                            () -> onClickButton.onClickBtnUnlock(fileOffice, edtPassword.getText().toString()));
                }

            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setStatusBarColor(0);
        return dialog;
    }
}
