/*
 * Hosts the text-formatting toolbar of the editor for the SODoc passed to setE. After the view is
 * inflated, initView looks up every widget, and initData fills the font size and font name from
 * the current selection and wires each button. Most buttons only pass an ActionEditor value to the
 * listener set with setOnActionEditorClick, which does the actual work. The font size and font
 * family controls instead open a FontSettingFragment, whose result is written both to the label
 * and to the document. The document and the listener should both be set before the view is
 * created: with no document, initData returns early and no button is wired.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.solib.SODoc;
import com.artifex.sonui.editor.Utilities;
import com.jalnolin.docxreader.wordeditor.R;

public class EditorMenuFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private LinearLayout lnlTextColor, lnlTextBg, llFontSize;
    private TextView tvFontSize, tvFontName;
    private ImageView ivActionBold, ivActionItalic, ivActionUnderline, ivActionStrikethrough, ivActionJustifyLeft, ivActionJustifyCenter, ivActionJustifyRight, ivActionJustifyFull, ivActionIndent, ivActionOutdent, ivActionInsertBullets, ivActionInsertNumbers, ivActionInsertImage, ivActionInsertCamera;

    /**
     * Copied from the arguments in onCreate. They stay null when the fragment was built without
     * newInstance.
     */
    private String mParam1;
    private String mParam2;
    private TextView textView;
    private ImageView cutButton;
    private ImageView copyButton;
    private ImageView pasteButton;
    private IOnActionEditorClick iOnActionEditorClick;
    /**
     * Both the source of the selection's font values and the target of font changes. While it is
     * null, initData does nothing.
     */
    private SODoc doc;

    public void setOnActionEditorClick(IOnActionEditorClick iOnActionEditorClick) {
        this.iOnActionEditorClick = iOnActionEditorClick;
    }

    /**
     * Must be called before onViewCreated for the controls to be filled in and wired. Otherwise
     * initData can be called again afterwards, which re-reads the values and replaces every
     * listener.
     */
    public void setE(SODoc doc) {
        this.doc = doc;
    }

    public EditorMenuFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EditorMenuFragment.
     */
    public static EditorMenuFragment newInstance(String param1, String param2) {
        EditorMenuFragment fragment = new EditorMenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_editor_menu, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must come first, because initData writes to and sets listeners on the widgets
        // that initView assigns.
        initView(view);
        initData();
    }

    public void initData() {
        try {
            // initData is public, so it can be called while the fragment is not attached; in that
            // case it returns without touching any view.
            if (!isAdded()) return;
            if (this.doc == null) {
                return;
            }
            // Math.round turns a selection size of 11.5 into 12. A result of 0 or less keeps the
            // default label "13".
            long fontSize = Math.round(doc.getSelectionFontSize());
            String sizeH = "13";
            if (fontSize > 0) {
                sizeH = String.format("%d", (int) fontSize);

            }
            tvFontSize.setText(sizeH);
            String fontName = Utilities.getSelectionFontName(doc);
            tvFontName.setText(fontName);
            if (TextUtils.isEmpty(fontName)) {
                tvFontName.setText("Font family");

            }

            // 0 opens the font size setting, 2 the font family setting
            llFontSize.setOnClickListener(view -> {
                openFontSettingFragment(0);

            });

            tvFontName.setOnClickListener(view -> {
                openFontSettingFragment(2);

            });

            // From here on, each tap only forwards its ActionEditor value. iOnActionEditorClick
            // must be non-null by the first tap, because the call is made on it directly.
            ivActionBold.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.BOILD);
            });
            ivActionItalic.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.ITALIC);
            });
            ivActionUnderline.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.UNDER_LINE);
            });

            ivActionStrikethrough.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.STRICKE_THROUGH);

            });

            lnlTextColor.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.FONT_COLOR);

            });

            lnlTextBg.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.FONT_BACKGROUND);

            });

            ivActionJustifyLeft.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.LEFT);

            });

            ivActionJustifyRight.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.RIGHT);

            });
            ivActionJustifyCenter.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.CENTER);

            });

            ivActionJustifyFull.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.FULL);

            });

            ivActionIndent.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.INDENT);

            });
            ivActionOutdent.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.OUTDENT);

            });
            ivActionInsertBullets.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.BULLET);

            });
            ivActionInsertNumbers.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.NUMBER);

            });

            ivActionInsertImage.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.PHOTO);

            });
            ivActionInsertCamera.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.CAMERA);

            });

            cutButton.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.CUT);

            });

            copyButton.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.COPY);

            });

            pasteButton.setOnClickListener(view -> {
                iOnActionEditorClick.onActionEditorClick(ActionEditor.PASTE);

            });

        } catch (Exception e) {
            // Any exception ends the wiring at the step that failed, so buttons later in the
            // sequence keep no listener. The exception is only printed.
            e.printStackTrace();
        }
    }

    // Drops the trailing three-character unit suffix before parsing
    private static float parseFontSize(String text) {
        // The int result is widened to float, so the size is always a whole number. Text shorter
        // than three characters throws StringIndexOutOfBoundsException, and a prefix that is not
        // an integer throws NumberFormatException.
        return Integer.parseInt(text.substring(0, text.length() - 3));
    }

    /**
     * initalActionNumber is stored as "type" and also decides which branch of the result callback
     * runs, so only 0 and 2 change anything.
     */
    private void openFontSettingFragment(final int initalActionNumber) {
        try {
            Log.e("xxx", "openFontSettingFragment: " + initalActionNumber);
            FontSettingFragment fragmentMenuEdit = new FontSettingFragment();
            // Uses the same rounding as initData but has no "13" fallback, so a size of 0 or less
            // is passed on as it is.
            int fontSize = (int) Math.round(doc.getSelectionFontSize());
            String fontName = Utilities.getSelectionFontName(doc);
            if (TextUtils.isEmpty(fontName)) {
                fontName = "Font family";
            }

            Bundle args = new Bundle();

            args.putInt("type", initalActionNumber);
            args.putInt("size", fontSize);
            args.putString("font", fontName);


            fragmentMenuEdit.setArguments(args);
            fragmentMenuEdit.setE(doc);
            // The label and the document are both updated from the same data string. For type 0
            // that string must suit parseFontSize; any other type ignores the result.
            fragmentMenuEdit.setOnResultListener((data) -> {
                switch (initalActionNumber) {
                    case 0:
                        tvFontSize.setText(data);
                        doc.setSelectionFontSize(parseFontSize(data));
                        break;
                    case 2:
                        tvFontName.setText(data);
                        doc.setSelectionFontName(data);
                        break;
                }
            });
            // Adds the fragment on top of the activity's content view and puts the transaction on
            // the back stack, so Back removes it. It uses the platform fragment manager, because
            // this class extends android.app.Fragment.
            getFragmentManager().beginTransaction().add(android.R.id.content, fragmentMenuEdit).addToBackStack(null).commit();


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every ID must exist in fragment_editor_menu. A missing view leaves its field null and makes
     * initData stop at the step that uses it.
     */
    private void initView(View view) {

        llFontSize = view.findViewById(R.id.ll_font_size);
        tvFontSize = view.findViewById(R.id.tv_font_size);
        tvFontName = view.findViewById(R.id.tv_font_name);

        // font style
        ivActionBold = view.findViewById(R.id.iv_action_bold);
        ivActionItalic = view.findViewById(R.id.iv_action_italic);
        ivActionUnderline = view.findViewById(R.id.iv_action_underline);
        ivActionStrikethrough = view.findViewById(R.id.iv_action_strikethrough);
        lnlTextColor = view.findViewById(R.id.lnl_text_color);
        lnlTextBg = view.findViewById(R.id.lnl_text_bg);
        textView = view.findViewById(R.id.textView);
        ivActionJustifyLeft = view.findViewById(R.id.iv_action_justify_left);
        ivActionJustifyCenter = view.findViewById(R.id.iv_action_justify_center);
        ivActionJustifyRight = view.findViewById(R.id.iv_action_justify_right);
        ivActionJustifyFull = view.findViewById(R.id.iv_action_justify_full);
        ivActionIndent = view.findViewById(R.id.iv_action_indent);
        ivActionOutdent = view.findViewById(R.id.iv_action_outdent);
        ivActionInsertBullets = view.findViewById(R.id.iv_action_insert_bullets);
        ivActionInsertNumbers = view.findViewById(R.id.iv_action_insert_numbers);
        ivActionInsertImage = view.findViewById(R.id.iv_action_insert_image);
        ivActionInsertCamera = view.findViewById(R.id.iv_action_insert_camera);
        cutButton = view.findViewById(R.id.cut_button);
        copyButton = view.findViewById(R.id.copy_button);
        pasteButton = view.findViewById(R.id.paste_button);
    }

    /**
     * Set through setOnActionEditorClick and called once per tap on the main thread, with the
     * value of the tapped button.
     */
    public interface IOnActionEditorClick {
        void onActionEditorClick(ActionEditor actionEditor);
    }

    /**
     * There is one constant per toolbar button. This fragment applies none of them itself; the
     * listener decides what each one does to the document.
     */
    public enum ActionEditor {
        BOILD, ITALIC, UNDER_LINE, STRICKE_THROUGH, FONT_COLOR, FONT_BACKGROUND, LEFT, CENTER, RIGHT, FULL, INDENT, OUTDENT, BULLET,
        NUMBER,
        CUT,
        COPY,
        PASTE,
        PHOTO,
        CAMERA;

    }
}
