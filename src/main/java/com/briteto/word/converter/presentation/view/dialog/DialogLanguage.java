/*
 * Shows a bottom-sheet language picker with seven checkboxes, pre-checks the box matching the
 * language code given to the constructor, and reports a newly checked language to an
 * OnCheckBoxLanguage listener. The code travels from the constructor to setupCheckBox, which
 * onViewCreated calls only after every checkbox field has been bound. Each report goes through
 * AdsManager.show, with the listener call placed inside the callback passed to it. If the dialog
 * was built with the no-argument constructor, for example when the system recreates it, the code
 * is null and the dialog closes itself as soon as its view exists.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.ixronia.app.helper.admob.AdsManager;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogLanguage extends DialogFragment {

    private static final int CURRENT_IS_NEWEST = 1;
    private static final int CURRENT_IS_OLDEST = 2;
    private static final int CURRENT_IS_AZ = 3;
    private static final int CURRENT_IS_ZA = 4;
    private CheckBox checkBoxEnglish, checkBoxSpanish, checkBoxVietNam,
            checkBoxHindi, checkBoxIndonesia, checkBoxItaliano, checkBoxDeutsch;
    private static final boolean NOT_CHECKED = false;
    private static final boolean IS_CHECKED = true;
    private OnCheckBoxLanguage onCheckBoxLanguage;
    private int currentCheckbox;
    private boolean preCheckbox;
    /**
     * Language code compared case-insensitively in setupCheckBox, for example "EN" or "en" for
     * English; null makes onViewCreated dismiss the dialog.
     */
    private String strValueLang;

    /**
     * Must be called before the user checks any box, because every checked-change handler calls
     * the listener without a null check.
     */
    public void setOnCheckBoxLanguage(OnCheckBoxLanguage onCheckBoxLanguage) {
        this.onCheckBoxLanguage = onCheckBoxLanguage;
    }

    public DialogLanguage(String strValueLang) {
        this.strValueLang = strValueLang;
    }

    /**
     * Leaves strValueLang null, so a dialog built this way dismisses itself in onViewCreated.
     */
    public DialogLanguage() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_dialog_select_language, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returning here skips all view binding, so setupCheckBox never runs against a null code.
        if (strValueLang == null) {
            dismiss();
            return;
        }
        view.setOnClickListener(view1 -> dismiss());

        checkBoxEnglish = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_english);
        checkBoxSpanish = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_spanish);
        checkBoxVietNam = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_vietnam);
        checkBoxHindi = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_hindi);
        checkBoxIndonesia = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_indonesia);
        checkBoxItaliano = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_italiano);
        checkBoxDeutsch = view.findViewById(com.briteto.word.comvert.ui.R.id.checkbox_deutsch);

        // Has to come after the findViewById calls above because setupCheckBox reads every
        // checkbox field.
        setupCheckBox();
    }

    private void setupCheckBox() {

        Log.e("dfdf", "setupCheckBox: " + strValueLang);
        // At most one box is pre-checked. A code outside the seven, such as "fr", leaves all of
        // them unchecked. Indonesian is matched only by "in", so "id" checks nothing.
        if (strValueLang.equalsIgnoreCase("en")) {
            checkBoxEnglish.setChecked(true);
        } else if (strValueLang.equalsIgnoreCase("es")) {
            checkBoxSpanish.setChecked(true);
        } else if (strValueLang.equalsIgnoreCase("vi")) {
            checkBoxVietNam.setChecked(true);
        } else if (strValueLang.equalsIgnoreCase("hi")) {
            checkBoxHindi.setChecked(true);
        } else if (strValueLang.equalsIgnoreCase("in")) {
            checkBoxIndonesia.setChecked(true);
        } else if (strValueLang.equalsIgnoreCase("it")) {
            checkBoxItaliano.setChecked(true);
        } else if (strValueLang.equalsIgnoreCase("de")) {
            checkBoxDeutsch.setChecked(true);
        }
        // Listeners are attached only after the initial setChecked above. This keeps the
        // pre-selection from firing a callback or an ad. For example, "vi" checks the Vietnamese
        // box silently, and only a later user tap reaches a listener.
        checkBoxEnglish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only a change to checked triggers anything; unchecking a box is ignored.
                if (isChecked) {
                    // The listener call is wrapped in the callback given to AdsManager.show rather
                    // than made directly. requireActivity throws if the fragment is no longer
                    // attached when the box changes.
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onCheckBoxLanguage.langEnglish();

                    });
                }
            }
        });

        // Each remaining checkbox repeats the English pattern: it reacts only when becoming
        // checked, goes through AdsManager.show, and calls its own listener method.
        checkBoxSpanish.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onCheckBoxLanguage.langSpanish();

                    });
                }
            }
        });

        checkBoxVietNam.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onCheckBoxLanguage.langVietNam();

                    });
                }
            }
        });

        checkBoxHindi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onCheckBoxLanguage.langHindi();

                    });
                }
            }
        });

        checkBoxIndonesia.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onCheckBoxLanguage.langIndonesia();

                    });
                }
            }
        });

        checkBoxItaliano.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onCheckBoxLanguage.langItaliano();

                    });
                }
            }
        });

        // Deutsch is the last of the seven. It is pre-checked by "de" and reported through
        // langDeutsch.
        checkBoxDeutsch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    AdsManager.getInstance().show("ca-app-pub-0000000000000000/0000000000", requireActivity(), () -> {
                        onCheckBoxLanguage.langDeutsch();

                    });
                }
            }
        });
    }


    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Makes the dialog window's status bar transparent, the same as the other bottom-sheet
        // dialogs.
        dialog.getWindow().setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }

    /**
     * One method per language so the host can apply the choice; the dialog itself does not dismiss
     * after a selection.
     */
    public interface OnCheckBoxLanguage {

        void langEnglish();

        void langSpanish();

        void langVietNam();

        void langHindi();

        void langIndonesia();

        void langItaliano();

        void langDeutsch();
    }
}
