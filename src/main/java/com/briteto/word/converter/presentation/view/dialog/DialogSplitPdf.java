/*
 * Shows a bottom sheet for splitting one PDF. It displays the file's name, date and page count,
 * and offers two modes on tabs: a custom list of pages and ranges, or a fixed size. Each text edit
 * runs handleString, which checks the input against the page count for the current mode, sets
 * STATE_VALID and colours or greys the Continue button. While STATE_VALID holds, Continue passes
 * the file and the raw text to the OnClickButton method for the current mode. Both buttons call
 * onClickButton, so it must be set before they are tapped.
 */
package com.briteto.word.converter.presentation.view.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.briteto.word.converter.presentation.mergepdf.PDFDocument;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnolin.docxreader.wordeditor.R;

public class DialogSplitPdf extends DialogFragment {
    /**
     * Mode codes stored in TYPE_SPLIT.
     */
    private static final int CUSTOM = 1;
    private static final int FIX_RANGE = 2;
    private static final boolean VALID = true;
    private static final boolean INVALID = false;
    public interface OnClickButton {
        /**
         * Both continue methods receive the text exactly as typed; this dialog only checks it and
         * never turns it into page numbers.
         */
        void onClickBtnContinueCustom(FileOffice fileOffice, String inputString);
        void onClickBtnContinueFix(FileOffice fileOffice, String inputString);
        void onClickBtnCancel();
    }
    private OnClickButton onClickButton;
    private FileOffice fileOffice;
    private AppCompatButton btnCancel, btnContinue;
    private TextInputEditText inputEditText;
    private TextInputLayout inputLayout;
    private TextView tvMessageRules, tvPageCount, tvNameFile, tvDate;
    private TabLayout tabLayout;
    /**
     * TYPE_SPLIT starts at 0, which matches neither mode, so handleString changes nothing until
     * setupTablayout sets CUSTOM. maxPage stays 0 if the PDF cannot be opened, and then no input
     * passes either check.
     */
    private int TYPE_SPLIT, maxPage;
    /**
     * Starts false, so Continue does nothing until handleString accepts an input.
     */
    private boolean STATE_VALID;

    public DialogSplitPdf(FileOffice fileOffice) {
        this.fileOffice = fileOffice;
    }

    public DialogSplitPdf() {
    }

    public void setOnClickButton(OnClickButton onListener) {
        this.onClickButton = onListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BottomSheetTheme);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(com.briteto.word.comvert.ui.R.layout.layout_bottom_sheet_split_pdf, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // With no file, as for a copy rebuilt through the no-argument constructor, there is
        // nothing to show, so the sheet closes before any view is bound.
        if (fileOffice == null) {
            dismiss();
            return;
        }
        view.setOnClickListener(view1 -> dismiss());
        tvMessageRules = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_message_rule_split);

        inputLayout = view.findViewById(com.briteto.word.comvert.ui.R.id.text_input_layout);
        inputEditText = view.findViewById(com.briteto.word.comvert.ui.R.id.text_input_edit_text);
        tvPageCount = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_page_count);
        tabLayout = view.findViewById(com.briteto.word.comvert.ui.R.id.tab_layout);
        btnCancel = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_cancel_of_dialog_add_watermark);
        btnContinue = view.findViewById(com.briteto.word.comvert.ui.R.id.btn_continue_of_dialog_add_watermark);
        tvNameFile = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_name_file);
        tvDate = view.findViewById(com.briteto.word.comvert.ui.R.id.tv_date_time);

        tvNameFile.setText(fileOffice.getName());
        tvDate.setText(fileOffice.getDateTime());

        String tvTotalPage = getResources().getString(com.briteto.word.comvert.ui.R.string.total_page);
        // The document is opened only to count its pages. On any failure the error is logged, the
        // count text is left unset and maxPage keeps 0.
        try {
            PDFDocument document = new PDFDocument(fileOffice.getPath());
            document.openRenderer();
            maxPage = document.getNumPages();
            tvPageCount.setText(tvTotalPage + " " + maxPage);
        } catch (Exception exception) {
            Log.e("xxx", "openDocument: " + exception.getMessage());
        }
        initOnClick();
        // Sets the starting mode; the text watcher added by initOnClick only has an effect after
        // this.
        setupTablayout();
    }

    private void initOnClick(){
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickButton.onClickBtnCancel();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps while the input is empty or invalid are ignored.
                if(STATE_VALID) {
                    if(STATE_VALID) {
                        // The mode picks which listener method gets the text; both receive the
                        // same file and unparsed string.
                        if(TYPE_SPLIT == CUSTOM) {
                            onClickButton.onClickBtnContinueCustom(fileOffice, inputEditText.getText().toString());
                        } else if(TYPE_SPLIT == FIX_RANGE) {
                            onClickButton.onClickBtnContinueFix(fileOffice, inputEditText.getText().toString());
                        }
                    }
                }
            }
        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Validation runs on every edit, so STATE_VALID and the button colours track the
                // current text.
                handleString(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Sets one of three states for the current mode. Valid input clears the helper and error
     * texts, tints Continue with the primary colour and sets STATE_VALID. Empty input clears them
     * and greys Continue without an error. Any other input shows the rule error and greys
     * Continue. For example, with maxPage 10 in custom mode, "2-4" is valid, "" is empty and
     * "2-14" shows the error.
     */
    private void handleString(String input){
        if(TYPE_SPLIT == CUSTOM) {
            if(isValidSequenceCustom(input, maxPage)){
                inputLayout.setHelperText("");
                inputLayout.setError("");
                btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white));
                btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_primary));
                STATE_VALID = VALID;
            } else {
                if (input.isEmpty()) {
                    inputLayout.setHelperText("");
                    inputLayout.setError("");
                    STATE_VALID = INVALID;
                    btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                } else {
                    inputLayout.setHelperText("");
                    String messageError = getResources().getString(com.briteto.word.comvert.ui.R.string.do_not_follow_the_rules);
                    inputLayout.setError(messageError);
                    STATE_VALID = INVALID;
                    btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                }
            }
        } else if(TYPE_SPLIT == FIX_RANGE) {
            if (isValidSequenceFix(input, maxPage)) {
                btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.white));
                btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_primary));
                inputLayout.setHelperText("");
                inputLayout.setError("");
                STATE_VALID = VALID;
            } else {
                if (input.isEmpty()) {
                    inputLayout.setHelperText("");
                    inputLayout.setError("");
                    STATE_VALID = INVALID;
                    btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                } else {
                    inputLayout.setHelperText("");
                    String messageError = getResources().getString(com.briteto.word.comvert.ui.R.string.do_not_follow_the_rules);
                    inputLayout.setError(messageError);
                    STATE_VALID = INVALID;
                    btnContinue.setTextColor(ContextCompat.getColor(requireActivity(), com.briteto.word.comvert.ui.R.color.color_text_gray_btn));
                    btnContinue.setBackgroundTintList(ContextCompat.getColorStateList(requireActivity(), com.briteto.word.comvert.ui.R.color.color_bg_gray_btn));
                }
            }
        }
    }

    // Ranges "a-b" need 0 < a < b <= maxPage; single pages must lie in 1..maxPage and after the last range end.
    private boolean isValidSequenceCustom(String input, int maxPage) {
        // String.split drops trailing empty pieces, so "1,2," is read as "1,2", while ",1" or
        // "1,,2" leave an empty piece that fails to parse. Spaces are not trimmed, so "1, 2" fails
        // too.
        String[] numbers = input.split(",");
        // Only ranges update this, so a single page is compared with the end of the latest range
        // before it. With maxPage 10, "1-3,5,7-9" passes, "1-4,3" fails because 3 is not above 4,
        // and "5,3" passes because neither single page moves it.
        int currentNumber = 0;
        for (String number : numbers) {
            if (number.contains("-")) {
                // "3-" splits into one piece and "1-2-3" into three, so both fail; "-3" gives an
                // empty first piece that fails to parse.
                String[] parts = number.split("-");
                if (parts.length != 2) {
                    return false;
                }
                try {
                    int start = Integer.parseInt(parts[0]);
                    currentNumber = Integer.parseInt(parts[1]);
                    // Each range is checked on its own: with maxPage 10, "4-4", "0-3" and "8-12"
                    // fail, while "5-8,1-3" passes, since a range is not compared with earlier
                    // ones.
                    if (start >= currentNumber || start <= 0 || currentNumber > maxPage) {
                        return false;
                    }
                } catch (NumberFormatException e) {
                    return false;
                }
                continue;
            }
            try {
                int num = Integer.parseInt(number);
                if (num <= 0 || num > maxPage || num <= currentNumber) {
                    return false;
                }
            } catch (NumberFormatException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * Fixed-range mode takes the whole input as one page count, so a comma, space or dash makes
     * parseInt fail, while a leading plus sign, as in "+4", is accepted.
     */
    private boolean isValidSequenceFix(String input, int maxPage){
        int numberPage;
        try {
            numberPage = Integer.parseInt(input);
            // The size must lie in 1..maxPage: with maxPage 10, "4" and "10" pass, while "0",
            // "11" and "a" fail.
            return numberPage > 0 && numberPage <= maxPage;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    private void setupTablayout(){
        for (int i = 0; i < 2; i++) {
            TabLayout.Tab tab = tabLayout.newTab();
            switch (i) {
                case 0:
                    tab.setText(com.briteto.word.comvert.ui.R.string.custom);
                    // The selection listener is attached only after the loop, so the first tab's
                    // mode and rule text are set here directly rather than through onTabSelected.
                    tabLayout.selectTab(tab);
                    tvMessageRules.setText(com.briteto.word.comvert.ui.R.string.message_rules_with_custom);
                    TYPE_SPLIT = CUSTOM;
                    break;
                case 1:
                    tab.setText(com.briteto.word.comvert.ui.R.string.fix_range);
                    break;
            }
            // Added unselected at index i, so getTabAt(i) below returns this tab.
            tabLayout.addTab(tab, false);
            // Each tab gets its own freshly inflated TextView as its custom view.
            TextView tabCustomLayout = (TextView) LayoutInflater.from(requireContext()).inflate(com.briteto.word.comvert.ui.R.layout.tab_title_add_watermark, null);
            tabLayout.getTabAt(i).setCustomView(tabCustomLayout);
        }

        tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER);
        // Each selection sets the mode and rule text before re-running handleString on the current
        // text, so the state matches the new mode; for example, "1-3", valid under custom, greys
        // Continue under fixed range.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        TYPE_SPLIT = CUSTOM;
                        tvMessageRules.setText(com.briteto.word.comvert.ui.R.string.message_rules_with_custom);
                        handleString(inputEditText.getText().toString());
                        inputEditText.setHint(com.briteto.word.comvert.ui.R.string.hint_split_custom);
                        inputLayout.setHint(com.briteto.word.comvert.ui.R.string.hint_split_custom);
                        break;
                    case 1:
                        TYPE_SPLIT = FIX_RANGE;
                        tvMessageRules.setText(com.briteto.word.comvert.ui.R.string.message_rules_with_fix);
                        handleString(inputEditText.getText().toString());
                        inputEditText.setHint(com.briteto.word.comvert.ui.R.string.hint_split_fix_range);
                        inputLayout.setHint(com.briteto.word.comvert.ui.R.string.hint_split_fix_range);
                        break;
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

    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        Window window = dialog.getWindow();
        window.setStatusBarColor(Color.TRANSPARENT);
        return dialog;
    }
}
