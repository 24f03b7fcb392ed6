/*
 * Shows a bottom sheet with a file's name, date and type icon and lets the user type a new name,
 * which is handed with the file to an OnClickButton listener when Save is tapped. onViewCreated
 * closes the sheet if no file was supplied. Otherwise it looks up the views, fills them, sets the
 * icon through checkIcon and wires the buttons and the text watcher in initOnClick. The watcher
 * recolours Save between a gray look and a primary look as the field empties and fills. Saving
 * goes through AdsManager.show first, and the listener is called only from the callback given to
 * it.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.ixronia.app.helper.admob.AdsManager;
import com.jalnolin.docxreader.wordeditor.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogRenameFile extends DialogFragment {
    private FileOffice fileOffice;
    private TextView tvName, tvDateTime;
    private ImageView imgIcon;
    private EditText edtName;
    private AppCompatButton btnCancel, btnSave;
    /**
     * Has to be set before Save or Cancel is tapped, because both handlers call it directly.
     */
    private OnClickButton onClickButton;

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    public interface OnClickButton {
        void onClickCancel();

        void onClickSave(FileOffice fileOffice, String newName);
    }

    /**
     * The file is held only in this field, so a fragment recreated through the empty constructor
     * has none and dismisses in onViewCreated.
     */
    public DialogRenameFile(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    public DialogRenameFile() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_rename_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (fileOffice == null) {
            dismiss();
            return;
        }
        // Taps on the root layout close the sheet, while the buttons and the text field receive
        // their own taps.
        view.setOnClickListener(v -> dismiss());
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file_of_dialog_rename_file);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time_of_dialog_rename_file);
        imgIcon = view.findViewById(com.briteto.word.comvert.ui.R.id.img_ic_file_of_dialog_rename_file);
        edtName = view.findViewById(com.briteto.word.comvert.ui.R.id.edt_name_of_dialog_rename_file);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_rename_file);
        btnSave = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_save_of_dialog_rename_file);
        tvName.setText(fileOffice.getName());
        tvDateTime.setText(fileOffice.getDateTime());
        checkIcon(fileOffice);
        // Runs last because the listeners it installs read btnSave, btnCancel and edtName, which
        // are assigned above.
        initOnClick();
    }

    private void initOnClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only a fully empty field blocks saving. Text made of spaces is not empty and
                // goes on to the listener. The gray colouring from the watcher does not disable
                // the button, so this check is what stops an empty save.
                if (!edtName.getText().toString().isEmpty()) {
                    // Show an interstitial ad before handing the new name to the listener
                    AdsManager.getInstance().show("YOUR_INTERSTITIAL_AD_UNIT_ID", requireActivity(),()->{
                        // The text is read inside the callback, so the listener gets the field's
                        // content at the moment the callback runs, not at the moment of the tap.
                        onClickButton.onClickSave(fileOffice, edtName.getText().toString());
                    });
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only notifies the listener and does not dismiss the sheet here.
                onClickButton.onClickCancel();
            }
        });
        edtName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // For example, deleting the last character makes s empty and switches Save to gray
                // text on a gray tint. Typing one character switches it to white text on the
                // primary tint.
                if (s.toString().isEmpty()) {
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                } else {
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white));
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_primary));
                }
                isValidFileName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Accepts 1 to 255 characters, each an ASCII letter, digit or dot. For example, "report.v2"
     * matches, "my report" fails on the space, and an empty string fails the minimum of one.
     */
    private static final String FILE_NAME_REGEX = "^[A-Za-z0-9.]{1,255}$";

    /**
     * Compiles the pattern on each call and uses matches, which requires the whole string to fit
     * the pattern rather than just a part of it.
     */
    public boolean isValidFileName(String fileName) {
        Pattern pattern = Pattern.compile(FILE_NAME_REGEX);
        Matcher matcher = pattern.matcher(fileName);
        return matcher.matches();
    }

    // Document type codes: 3 Word, 4 PDF, 5 Excel, 6 PowerPoint, 7 text
    private void checkIcon(FileOffice fileOffice) {
        // A code that matches none of the cases leaves imgIcon as the layout set it.
        switch (fileOffice.getTypeDoc()) {
            case 7:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_txt);
                break;
            case 4:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_pdf);
                break;
            case 6:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_ppt);
                break;

            case 5:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_xls);
                break;
            case 3:
                imgIcon.setImageResource(com.briteto.word.comvert.ui.R.drawable.ic_type_doc);
                break;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Makes the status bar of this dialog's window transparent once super has built the
        // dialog.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }
}
