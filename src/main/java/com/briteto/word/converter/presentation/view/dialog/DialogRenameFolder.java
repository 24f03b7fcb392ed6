/*
 * Shows a bottom sheet for renaming a folder, with the folder's name, date and file count under a
 * singular or plural label. When Save is tapped, it hands the typed name and the folder's
 * FileOffice to an OnClickButton listener. Without a FileOffice from the constructor, the sheet
 * dismisses in onViewCreated. initOnClick runs after the view lookups and sets up the Save and
 * Cancel handlers and a text watcher that recolours Save.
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
import com.jalnolin.docxreader.wordeditor.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogRenameFolder extends DialogFragment {
    private FileOffice fileOffice;
    private TextView tvName, tvDateTime, tvNumFile;
    private ImageView imgIcon;
    private EditText edtNewName;
    private AppCompatButton btnCancel, btnSave;
    /**
     * Has to be set before Save or Cancel is tapped, since both handlers call it without a check.
     */
    private OnClickButton onClickButton;

    public void setOnClickButton(OnClickButton onClickButton) {
        this.onClickButton = onClickButton;
    }

    public interface OnClickButton {
        void onClickCancel();

        void onClickSave(FileOffice fileOffice, String newName);
    }

    public DialogRenameFolder(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    /**
     * Used by the framework on recreation. It leaves fileOffice null, so onViewCreated dismisses
     * the sheet.
     */
    public DialogRenameFolder() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_rename_folder, container, false);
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
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_folder);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);
        tvNumFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_num_file);
        edtNewName = view.findViewById(com.briteto.word.comvert.ui.R.id.edt_new_name);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel);
        btnSave = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_save);
        // Both labels come from string resources through the view's context, so they follow the
        // app's resource configuration.
        String textFile = view.getContext().getResources().getString(com.briteto.word.comvert.ui.R.string.file);
        String textFiles = view.getContext().getResources().getString(com.briteto.word.comvert.ui.R.string.files);
        // Counts of 0 and 1 take the singular label, and anything above 1 takes the plural. A
        // count of 1 gives "1 " followed by the file string, and a count of 3 gives "3 " followed
        // by the files string. The label is joined into the format pattern, and %s prints the
        // count through its string form.
        if (fileOffice.getNumFile() <= 1){
            tvNumFile.setText(String.format(Locale.getDefault(), "%s " + textFile, fileOffice.getNumFile()));
        }else
            tvNumFile.setText(String.format(Locale.getDefault(), "%s " + textFiles, fileOffice.getNumFile()));
        tvName.setText(fileOffice.getName());
        tvDateTime.setText(fileOffice.getDateTime());

        initOnClick();
    }

    private void initOnClick() {
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only empty text is refused. Unlike the file rename sheet, the name goes straight
                // to the listener with no ad step, read at the moment of the tap.
                if (!edtNewName.getText().toString().isEmpty()) {
                    onClickButton.onClickSave(fileOffice, edtNewName.getText().toString());
                }
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel only notifies the listener, and the sheet is left open here.
                onClickButton.onClickCancel();
            }
        });
        edtNewName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // An empty field gives Save gray text on a gray tint, and any text gives white on
                // the primary tint. This changes only the look; the emptiness check in the Save
                // handler is what blocks saving.
                if (charSequence.toString().isEmpty()) {
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                } else {
                    btnSave.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white));
                    btnSave.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_primary));
                }
                isValidFileName(charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    /**
     * Allows 1 to 255 ASCII letters, digits or dots. For example, "Docs2" matches, while "My Docs"
     * fails on the space.
     */
    private static final String FILE_NAME_REGEX = "^[A-Za-z0-9.]{1,255}$";

    /**
     * matches requires the entire name to fit the pattern, and the pattern is compiled again on
     * every call.
     */
    public boolean isValidFileName(String fileName) {
        Pattern pattern = Pattern.compile(FILE_NAME_REGEX);
        Matcher matcher = pattern.matcher(fileName);
        return matcher.matches();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Makes the status bar of this dialog's window transparent after super has created the
        // dialog.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }
}
