/*
 * Shows a bottom-sheet dialog that asks for a folder name and reports it to an OnClickButton
 * listener set through setOnClickButton. A text watcher recolors the Create button as the field
 * turns empty or non-empty, and both ways of confirming refuse an empty name. Tapping Create shows
 * an ad through AdsManager before calling onClickCreate and dismissing, while the keyboard's DONE
 * action calls onClickCreate and dismisses straight away with no ad. Cancel only reports to the
 * listener and leaves the dialog open.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.ixronia.app.helper.admob.AdsManager;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogCreateFolder extends DialogFragment {
    /**
     * Every callback calls this listener directly, so it has to be set before the view can be
     * used.
     */
    private OnClickButton onClickButton;
    private EditText edtName;
    private AppCompatButton btnCancel;
    private AppCompatButton btnCreate;

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before onCreateDialog so the theme and the missing title reach the dialog.
        setStyle(STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_create_folder, container,
                false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A click on the root view outside the field and buttons closes the dialog without calling
        // the listener.
        view.setOnClickListener(view1 -> dismiss());
        edtName = view.findViewById(com.briteto.word.comvert.ui.R.id.edt_name_of_dialog_create_folder);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_create_folder);
        btnCreate = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_create_of_dialog_create_folder);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButton.onClickCancel();
            }
        });
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the empty string is refused; a name made only of spaces passes, since
                // isEmpty checks length.
                if (!edtName.getText().toString().isEmpty()) {

                    // The name is read again inside the callback, so it is the text in the field
                    // when the ad callback runs, not when Create was tapped; dismiss follows the
                    // listener call.
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onClickButton.onClickCreate(edtName.getText().toString());
                        dismiss();
                    });
                }
            }
        });
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Gray text and tint for an empty field, white on the primary color otherwise. The
                // watcher fires only on changes, so the look before the first keystroke comes from
                // the layout.
                if (s.toString().isEmpty()) {
                    btnCreate.setTextColor(ContextCompat.getColor(requireActivity(),
                            com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnCreate.setBackgroundTintList(
                            ContextCompat.getColorStateList(requireActivity(),
                                    com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                } else {
                    btnCreate.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white));
                    btnCreate.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(),
                            com.briteto.word.comvert.ui.R.color.color_primary));
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edtName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE on an empty field returns true and consumes the action. DONE with text
                // calls onClickCreate and dismisses, and returning false also lets the
                // default DONE handling run. Every other action is consumed.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (edtName.getText().toString().isEmpty()) {
                        return true;
                    }
                    onClickButton.onClickCreate(edtName.getText().toString());
                    dismiss();
                    return false;
                }
                return true;
            }
        });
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
        /**
         * Receives the entered name, which is never empty.
         */
        void onClickCreate(String name);

        /**
         * Called by Cancel; the dialog does not dismiss itself for it.
         */
        void onClickCancel();
    }
}
