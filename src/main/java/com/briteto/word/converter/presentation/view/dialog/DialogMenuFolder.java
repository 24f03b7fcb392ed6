/*
 * Shows a bottom-sheet menu for a folder entry with its name, date and file count, and reports
 * rename or delete taps, with the FileOffice and its list position, to an OnClickMenuFolder
 * listener. Both values come from the constructor and are passed back unchanged. The name is set
 * after layout through ellipsize, which shortens the part before the last dot to the TextView's
 * width while keeping the extension whole.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.jalnolin.docxreader.wordeditor.R;

import java.util.Locale;

public class DialogMenuFolder extends DialogFragment {
    private TextView tvName, tvDateTime, tvNumFile;
    private LinearLayout lnRename, lnDelete;
    private OnClickMenuFolder onClickMenuFolder;
    private FileOffice fileOffice;
    /**
     * The caller's index for this entry, echoed to the listener so the host can update the
     * matching list row.
     */
    private int position;

    public DialogMenuFolder(FileOffice fileOffice, int position) {
        this.fileOffice = fileOffice;
        this.position = position;
    }

    /**
     * Leaves fileOffice null; onViewCreated then dismisses the dialog immediately.
     */
    public DialogMenuFolder() {
    }

    public void setOnClickMenuFolder(OnClickMenuFolder onClickMenuFolder) {
        this.onClickMenuFolder = onClickMenuFolder;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_menu_folder, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every line below reads fileOffice, so the dialog closes instead of showing empty data.
        if (fileOffice == null) {
            dismiss();
            return;
        }
        view.setOnClickListener(view1 -> dismiss());
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_folder);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);
        tvNumFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_num_file);
        lnRename = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_rename);
        lnDelete = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_delete);

        // Wait for layout so the view width is known before ellipsizing
        tvName.post(() -> {
            ellipsize(tvName, fileOffice.getName());

        });

        String bundle_file = view.getContext().getResources().getString(com.briteto.word.comvert.ui.R.string.file);

        String bundle_files = view.getContext().getResources().getString(com.briteto.word.comvert.ui.R.string.files);
        // A count of 0 or 1 uses the singular string and anything larger the plural, for example 1
        // gives "1 file" and 3 gives "3 files".
        if (fileOffice.getNumFile() <= 1) {
            tvNumFile.setText(String.format(Locale.getDefault(), "%s " + bundle_file, fileOffice.getNumFile()));
        } else {
            tvNumFile.setText(String.format(Locale.getDefault(), "%s " + bundle_files, fileOffice.getNumFile()));
        }
        tvDateTime.setText(fileOffice.getDateTime());
        lnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Neither menu action dismisses the dialog here, so closing it is up to the
                // listener.
                onClickMenuFolder.rename(fileOffice, position);
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickMenuFolder.delete(fileOffice, position);
            }
        });
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }

    public interface OnClickMenuFolder {
        void rename(FileOffice fileOffice, int position);

        void delete(FileOffice fileOffice, int position);
    }

    // Truncates the base name to fit the view width while keeping the extension visible
    private static void ellipsize(TextView textView, String text) {
        String extension;
        // Splits at the last dot, so "report.v2.docx" gives base "report.v2" and extension
        // ".docx". A name with no dot is ellipsized whole with an empty extension, and ".hidden"
        // leaves an empty base.
        final int i = text.lastIndexOf(".");
        if (i == -1) {
            extension = "";
        } else {
            extension = text.substring(i + 1);
            text = text.substring(0, i);
            extension = "." + extension;
        }
        // The width left for the base is the view width minus the pixel width of the extension in
        // the view's paint. The base is cut with a trailing ellipsis, and the extension is
        // appended after it unshortened.
        textView.setText(TextUtils.ellipsize(text, textView.getPaint(), textView.getWidth() - textView.getPaint().measureText(extension), TextUtils.TruncateAt.END)+extension);
    }
}
