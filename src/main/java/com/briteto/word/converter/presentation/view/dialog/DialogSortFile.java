/*
 * Shows a bottom sheet with four sort options (newest, oldest, A–Z and Z–A) whose check boxes act
 * as one single-choice group. The caller passes the current option as a code from 1 to 4 and must
 * set an OnClickCheckbox before the view is built, or the sheet closes itself at once.
 * setupCheckBox ticks the starting box before any listener is attached. From then on, each box's
 * listener unticks the other three, keeps its own box from being cleared, and reports each new
 * choice through onCheck.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.jalnolin.docxreader.wordeditor.R;

public class DialogSortFile extends DialogFragment {
    /**
     * Option codes shared by the constructor argument, currentCheckbox and the value passed to
     * onCheck.
     */
    private static final int CURRENT_IS_NEWEST = 1;
    private static final int CURRENT_IS_OLDEST = 2;
    private static final int CURRENT_IS_AZ = 3;
    private static final int CURRENT_IS_ZA = 4;
    private static final boolean IS_CHECKED = true;
    private static final boolean NOT_CHECKED = false;
    /**
     * Code of the ticked option. The listeners read it to tell a box cleared by another box's
     * selection apart from the user clearing the ticked box.
     */
    private int currentCheckbox;
    private CheckBox checkBoxNewest, checkBoxOldest, checkBoxAZ, checkBoxZA;
    private boolean preCheckbox;
    private OnClickCheckbox onClickCheckbox;

    /**
     * currentCheckbox is the starting option code; for example, 3 opens the sheet with A–Z ticked.
     */
    public DialogSortFile(int currentCheckbox) {
        this.currentCheckbox = currentCheckbox;
    }

    /**
     * Leaves currentCheckbox at 0, so no box starts ticked.
     */
    public DialogSortFile() {
    }

    public void setOnClickCheckbox(OnClickCheckbox onListener) {
        this.onClickCheckbox = onListener;
    }

    /**
     * Receives the option code, 1 to 4, each time a box becomes ticked.
     */
    public interface OnClickCheckbox {
        void onCheck(int currentCheckbox);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate so the style is in place before onCreateDialog builds the dialog.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_sort_file, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a listener a choice could not be reported, so the sheet closes before any box is
        // set up. This includes a copy rebuilt through the no-argument constructor, since the
        // field is only set by the setter.
        if (onClickCheckbox == null) {
            dismiss();
            return;
        }
        // A tap on the root view that no child handles closes the sheet.
        view.setOnClickListener(view1 -> dismiss());
        checkBoxNewest = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_newest_of_filter_file);
        checkBoxOldest = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_oldest_of_filter_file);
        checkBoxAZ = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_a_z_of_sort_file);
        checkBoxZA = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_z_a_of_sort_file);
        // Called before the listeners are attached, so ticking the starting box does not call
        // onCheck.
        setupCheckBox();
        checkBoxNewest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    // currentCheckbox must change before the other boxes are cleared, so their
                    // listeners see a code other than their own and stay unticked. If the old code
                    // were still stored, the previously ticked box would tick itself again.
                    currentCheckbox = CURRENT_IS_NEWEST;
                    checkBoxOldest.setChecked(NOT_CHECKED);
                    checkBoxAZ.setChecked(NOT_CHECKED);
                    checkBoxZA.setChecked(NOT_CHECKED);
                    onClickCheckbox.onCheck(currentCheckbox);
                } else {
                    // The user tried to clear the ticked box, so it is ticked again and stays the
                    // choice. A box cleared because another was chosen fails this test, because
                    // currentCheckbox already holds the new code, so it stays clear.
                    if (currentCheckbox == CURRENT_IS_NEWEST) {
                        checkBoxNewest.setChecked(IS_CHECKED);
                    }
                }
            }
        });

        // Same steps as the newest-box listener, with code 2; the A–Z and Z–A listeners below
        // follow it with codes 3 and 4.
        checkBoxOldest.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    currentCheckbox = CURRENT_IS_OLDEST;
                    checkBoxNewest.setChecked(NOT_CHECKED);
                    checkBoxAZ.setChecked(NOT_CHECKED);
                    checkBoxZA.setChecked(NOT_CHECKED);
                    onClickCheckbox.onCheck(currentCheckbox);
                } else {
                    if (currentCheckbox == CURRENT_IS_OLDEST) {
                        checkBoxOldest.setChecked(IS_CHECKED);
                    }
                }
            }
        });

        checkBoxAZ.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    currentCheckbox = CURRENT_IS_AZ;
                    checkBoxNewest.setChecked(NOT_CHECKED);
                    checkBoxOldest.setChecked(NOT_CHECKED);
                    checkBoxZA.setChecked(NOT_CHECKED);
                    onClickCheckbox.onCheck(currentCheckbox);
                } else {
                    if (currentCheckbox == CURRENT_IS_AZ) {
                        checkBoxAZ.setChecked(IS_CHECKED);
                    }
                }
            }
        });

        checkBoxZA.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    currentCheckbox = CURRENT_IS_ZA;
                    checkBoxNewest.setChecked(NOT_CHECKED);
                    checkBoxOldest.setChecked(NOT_CHECKED);
                    checkBoxAZ.setChecked(NOT_CHECKED);
                    onClickCheckbox.onCheck(currentCheckbox);
                } else {
                    if (currentCheckbox == CURRENT_IS_ZA) {
                        checkBoxZA.setChecked(IS_CHECKED);
                    }
                }
            }
        });
    }

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }

    /**
     * Ticks only the box for currentCheckbox. For a code outside 1 to 4, such as 0, no case
     * matches and every box stays clear.
     */
    private void setupCheckBox(){
        switch (currentCheckbox) {
            case CURRENT_IS_NEWEST:
                checkBoxNewest.setChecked(IS_CHECKED);
                break;
            case CURRENT_IS_OLDEST:
                checkBoxOldest.setChecked(IS_CHECKED);
                break;
            case CURRENT_IS_AZ:
                checkBoxAZ.setChecked(IS_CHECKED);
                break;
            case CURRENT_IS_ZA:
                checkBoxZA.setChecked(IS_CHECKED);
                break;
        }
    }
}
