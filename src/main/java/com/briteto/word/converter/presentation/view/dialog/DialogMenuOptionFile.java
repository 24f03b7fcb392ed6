/*
 * Shows a bottom-sheet menu of actions for one file and forwards each tapped action, together with
 * that file, to an OnClickMenuOption listener set by the host. The file comes in through the
 * one-argument constructor. If the file is absent, onViewCreated dismisses the sheet at once.
 * Otherwise it looks up the views, wires the rows through initOnClick, picks the type icon with
 * checkIcon and fills in the name and date. The PDF-only rows are shown and wired only when the
 * file's type code is 4, while rename, share, move and delete are wired for every file.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.view.viewutils.DisableClick;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogMenuOptionFile extends DialogFragment {
    /**
     * The file every menu action acts on. It is set only by the one-argument constructor and stays
     * null when the fragment is built with the empty constructor.
     */
    private FileOffice fileOffice;
    /**
     * lnForPdf is the container whose visibility shows or hides the PDF-only rows as a group. The
     * other rows are the tappable actions that get click handlers in initOnClick.
     */
    private LinearLayout lnForPdf, lnAddWartermark, lnAddDigitalSignature, lnSplit, lnMerge, lnLock, lnRename,lnShare,lnMove, lnDelete;
    private TextView tvName,tvDateTime;
    private ImageView imgIcon;
    /**
     * Has to be set through setOnClickMenuOption before any row is tapped, because each row
     * handler calls it directly.
     */
    private OnClickMenuOption onClickMenuOption;

    /**
     * One callback per tappable row. Each receives the same FileOffice the dialog was built with,
     * so the receiver learns which file and which action from the call alone.
     */
    public interface OnClickMenuOption{
        void onClickAddWaterMark(FileOffice fileOffice);
        void onClickAddDigitalSignature(FileOffice fileOffice);
        void onClickSplit(FileOffice fileOffice);
        void onClickMerge(FileOffice fileOffice);
        void onClickLock(FileOffice fileOffice);
        void onClickRename(FileOffice fileOffice);
        void onClickShare(FileOffice fileOffice);
        void onClickMove(FileOffice fileOffice);
        void onClickDelete(FileOffice fileOffice);
    }

    public void setOnClickMenuOption(OnClickMenuOption onClickMenuOption) {
        this.onClickMenuOption = onClickMenuOption;
    }

    /**
     * The file is kept only in this field and not in fragment arguments. A copy recreated by the
     * framework through the empty constructor therefore starts with a null file and closes itself
     * in onViewCreated.
     */
    public DialogMenuOptionFile(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    /**
     * Used by the fragment framework when it recreates the dialog. It leaves fileOffice null,
     * which makes onViewCreated dismiss the sheet.
     */
    public DialogMenuOptionFile() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // STYLE_NO_TITLE drops the dialog title bar and BottomSheetTheme supplies the window look.
        // setStyle has to run before the dialog is created, which is why it sits in onCreate
        // rather than in onCreateDialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the DialogFragment itself places the returned view in the
        // dialog.
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_menu_option_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Guards every later step that reads fileOffice. Returning right after dismiss keeps the
        // view lookups, listeners and text setting from running on a recreated fragment that has
        // no file.
        if (fileOffice == null) {
            dismiss();
            return;
        }
        // A tap on the root layout closes the menu. A row with its own click listener receives its
        // own taps, because a click goes to the innermost clickable view under the touch.
        view.setOnClickListener(v -> dismiss());
        lnForPdf = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_for_pdf_of_dialog_fragment_menu_option_file);
        lnAddWartermark = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_add_watermark_of_dialog_menu_option_file);
        lnAddDigitalSignature = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_add_digital_signature_of_dialog_menu_option_file);
        lnSplit = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_split_pdf_of_dialog_menu_option_file);
        lnMerge = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_merge_pdf_of_dialog_menu_option_file);
        lnLock = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_lock_pdf_of_dialog_menu_option_file);
        lnRename = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_rename_of_dialog_menu_option_file);
        lnShare = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_share_of_dialog_menu_option_file);
        lnMove = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_move_file_of_dialog_menu_option_file);
        lnDelete = view.findViewById(com.briteto.word.comvert.ui.R.id.ln_delete_file_of_dialog_menu_option_file);
        tvDateTime = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time_of_dialog_menu_option_file);
        tvName = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file_of_dialog_menu_option_file);
        imgIcon = view.findViewById(com.briteto.word.comvert.ui.R.id.img_ic_file_of_dialog_menu_option_file);
        // initOnClick and checkIcon must follow the findViewById calls, since they read the row
        // and icon fields, which stay null until assigned above.
        initOnClick();
        checkIcon(fileOffice);
        tvName.setText(fileOffice.getName());
        tvDateTime.setText(fileOffice.getDateTime());
    }

    private void initOnClick() {
        // Type 4 is PDF; only PDF files get the PDF-specific actions
        if (fileOffice.getTypeDoc() == 4) {
            lnForPdf.setVisibility(View.VISIBLE);
            lnAddWartermark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each row handler calls DisableClick.disableClick on the tapped row and then
                    // passes the dialog's file to the listener. The handler does not dismiss the
                    // sheet itself.
                    DisableClick.disableClick(view);
                    onClickMenuOption.onClickAddWaterMark(fileOffice);
                }
            });
            lnAddDigitalSignature.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisableClick.disableClick(view);
                    onClickMenuOption.onClickAddDigitalSignature(fileOffice);
                }
            });
            lnSplit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisableClick.disableClick(view);
                    onClickMenuOption.onClickSplit(fileOffice);
                }
            });
            lnMerge.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisableClick.disableClick(view);
                    onClickMenuOption.onClickMerge(fileOffice);
                }
            });
            lnLock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    DisableClick.disableClick(view);
                    onClickMenuOption.onClickLock(fileOffice);
                }
            });
        }else {
            // For any type other than 4, GONE removes the PDF block from the layout, so its rows
            // take no space and their click listeners are never set.
            lnForPdf.setVisibility(View.GONE);
        }
        // Rename, share, move and delete are wired after the type branch, so every file type gets
        // them.
        lnRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisableClick.disableClick(view);
                onClickMenuOption.onClickRename(fileOffice);
            }
        });
        lnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisableClick.disableClick(view);
                onClickMenuOption.onClickShare(fileOffice);
            }
        });
        lnMove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisableClick.disableClick(view);
                onClickMenuOption.onClickMove(fileOffice);
            }
        });
        lnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DisableClick.disableClick(view);
                onClickMenuOption.onClickDelete(fileOffice);
            }
        });
    }

    // Document type codes: 3 Word, 4 PDF, 5 Excel, 6 PowerPoint, 7 text
    private void checkIcon(FileOffice fileOffice) {
        // A code that matches none of the cases leaves imgIcon unchanged, and no error is raised.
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
        // Sets the status bar colour of the dialog's own window to transparent. The window is read
        // only after super.onCreateDialog has created the dialog, so it belongs to this sheet.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }
}
