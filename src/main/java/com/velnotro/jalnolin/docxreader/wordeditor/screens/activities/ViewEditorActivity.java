/*
 * Shows an office document in the inherited viewer and, when the launching intent carries a
 * serialized file under "data" and a conversion name under "type_convert", offers save and convert
 * actions. The conversion name is matched case-insensitively against four strings to pick both the
 * save button label and a ConvertType. The file becomes a content Uri that is handed to the shared
 * ConvertManager queue, and the activity then returns a result code to its caller and finishes. A
 * static reference to the live instance is kept from onCreate until onDestroy.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.content.FileProvider;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import com.airbnb.lottie.LottieAnimationView;
import com.artifex.sonui.AppNUIActivity;
import com.velnotro.jalnolin.docxreader.wordeditor.helpers.utils.StorageUtils;
import com.briteto.word.converter.presentation.convert.task.ConvertManager;
import com.briteto.word.converter.presentation.convert.task.ConvertType;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.util.BarUtils;
import com.ixronia.app.helper.admob.AdsManager;
import com.jalnolin.docxreader.wordeditor.R;

import java.io.File;

public class ViewEditorActivity extends AppNUIActivity {


    FrameLayout frameBanner;
    FrameLayout banner;
    private Intent intent;
    private Uri uri;
    private FileOffice fileOffice;
    private LinearLayout lnBtnConvert;
    private ImageView imvActivityEditorBookmark, imvBack;
    private LottieAnimationView imvActivityEditorAds;
    private AppCompatButton btnSaveAsType, btnSaveAsTxt;

    private String typeConvert;
    public static final int REQUEST_CAMERA_PERMISSIONS = 69905;
    /**
     * Set in onCreate and cleared in onDestroy, so getEditorActivity returns null before creation
     * and after destruction.
     */
    private static ViewEditorActivity editorActivity;
    private boolean isClickBookmark = false;
    private String typeOpen;
    private static final String TAG = ViewEditorActivity.class.getCanonicalName();

    public static ViewEditorActivity getEditorActivity() {
        return editorActivity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BarUtils.setStatusBarColor(getWindow(), Color.TRANSPARENT);
        BarUtils.setAppearanceLightStatusBars(getWindow(), false);
        BarUtils.setNavigationBarColor(this, Color.BLACK);
        BarUtils.setAppearanceLightNavigationBars(this, true);
        editorActivity = this;
        imvActivityEditorBookmark = findViewById(R.id.imv_activity_editor_bookmark);
        imvActivityEditorAds = findViewById(R.id.imv_activity_editor__ads);
        lnBtnConvert = findViewById(R.id.ln_btn_convert_of_preview_file);
        imvBack = findViewById(R.id.imv_back);
        btnSaveAsType = findViewById(R.id.btn_save_type_of_preview_file);
        btnSaveAsTxt = findViewById(R.id.btn_save_as_txt_of_preview_file);
        intent = getIntent();
        new StorageUtils(this);
        // Hidden unconditionally; nothing in this class shows it again.
        imvActivityEditorBookmark.setVisibility(View.GONE);

        // Without a "data" extra the screen is a plain viewer: the convert row is hidden, no
        // button listeners are set, and fileOffice and typeConvert stay null.
        if (!intent.hasExtra("data")) {
            lnBtnConvert.setVisibility(View.GONE);
        } else {
            fileOffice = (FileOffice) intent.getExtras().getSerializable("data");
            // Must be non-null whenever "data" is present, because setupBtnConvert and both click
            // handlers call equalsIgnoreCase on it.
            typeConvert = intent.getStringExtra("type_convert");
            if (btnSaveAsTxt != null) {
                btnSaveAsTxt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        handleConvertFileToTxt();
                    }
                });
            }
            if (btnSaveAsType != null) {
                setupBtnConvert();
                btnSaveAsType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file is queued before finishing; result code 10 tells the caller a
                        // conversion was queued, as opposed to the 20 returned by the txt path for
                        // "PDF_To_Word".
                        handlePushConvertToQueue();
                        final Intent intent = new Intent("action_convert_file");
                        setResult(10, intent);
                        finish();
                    }
                });
            }
        }

        if (imvBack != null) {
            imvBack.setOnClickListener(view -> onBackPressed());
        }
        // If the layout has no banner view, setVisibility throws on null; the catch leaves banner
        // null, and onResume still passes it to the ad manager.
        try {
            banner = findViewById(R.id.banner);
            banner.setVisibility(View.VISIBLE);
        } catch (Exception e) {
        }

    }


    /**
     * For "PDF_To_Word" in any case, nothing is converted here; the caller gets result 20 with the
     * file path and conversion name to act on. Any other name is queued through convertToPdf and
     * returns result 10. Both branches finish the activity.
     */
    private void handleConvertFileToTxt() {
        if (typeConvert.equalsIgnoreCase("PDF_To_Word")) {
            Intent intent = new Intent("action_convert_file");
            intent.putExtra("file_data", fileOffice.getPath());
            intent.putExtra("type_convert", typeConvert);
            setResult(20, intent);
            finish();
        } else {

            convertToPdf();
            Intent intent = new Intent("action_convert_file");
            setResult(10, intent);
            finish();
        }
    }

    /**
     * Maps each of the four names, including "PDF_To_Word", although handleConvertFileToTxt calls
     * it only for the others. It differs from handlePushConvertToQueue only in passing true as a
     * fourth argument. An unmatched name leaves convertType null, and a path that is not an
     * existing regular file queues nothing.
     */
    private void convertToPdf() {
        ConvertType convertType = null;
        if (typeConvert.equalsIgnoreCase("PDF_To_Word")) {
            convertType = ConvertType.PDF_TO_DOC;

        } else if (typeConvert.equalsIgnoreCase("Word_To_PDF")) {
            convertType = ConvertType.DOC_TO_PDF;
        } else if (typeConvert.equalsIgnoreCase("XLS_TO_PDF")) {
            convertType = ConvertType.XLS_TO_PDF;
        } else if (typeConvert.equalsIgnoreCase("PPT_To_PDF")) {
            convertType = ConvertType.PPT_TO_PDF;
        }
        File file = new File(fileOffice.getPath());
        if (file.isFile()) {

            try {
                uri = FileProvider.getUriForFile(this, "com.word.convert.pdf.provider", file);
            } catch (Exception e) {
                uri = Uri.fromFile(file);
            }

            if (uri != null) {
                ConvertManager.getInstance().scheduleConvertSpec(uri, convertType, file.getName(), true);
            }
        }


    }

    /**
     * Three of the four names share the save-as-PDF label; an unmatched name keeps the label from
     * the layout.
     */
    private void setupBtnConvert() {
        if (typeConvert.equalsIgnoreCase("PDF_To_Word")) {
            this.btnSaveAsType.setText(getResources().getString(com.briteto.word.comvert.ui.R.string.save_as_doc));
        } else if (typeConvert.equalsIgnoreCase("Word_To_PDF")) {
            this.btnSaveAsType.setText(getResources().getString(com.briteto.word.comvert.ui.R.string.save_as_pdf));
        } else if (typeConvert.equalsIgnoreCase("XLS_TO_PDF")) {
            this.btnSaveAsType.setText(getResources().getString(com.briteto.word.comvert.ui.R.string.save_as_pdf));
        } else if (typeConvert.equalsIgnoreCase("PPT_To_PDF")) {
            this.btnSaveAsType.setText(getResources().getString(com.briteto.word.comvert.ui.R.string.save_as_pdf));
        }
    }

    private void handlePushConvertToQueue() {
        ConvertType convertType = null;
        File file = new File(fileOffice.getPath());
        if (typeConvert.equalsIgnoreCase("PDF_To_Word")) {
            convertType = ConvertType.PDF_TO_DOC;

        } else if (typeConvert.equalsIgnoreCase("Word_To_PDF")) {
            convertType = ConvertType.DOC_TO_PDF;
        } else if (typeConvert.equalsIgnoreCase("XLS_TO_PDF")) {
            convertType = ConvertType.XLS_TO_PDF;
        } else if (typeConvert.equalsIgnoreCase("PPT_To_PDF")) {
            convertType = ConvertType.PPT_TO_PDF;
        }

        if (file.isFile()) {

            try {
                uri = FileProvider.getUriForFile(this, "com.word.convert.pdf.provider", file);
            } catch (Exception e) {
                uri = Uri.fromFile(file);
            }

            if (uri != null) {
                ConvertManager.getInstance().scheduleConvertSpec(uri, convertType, file.getName());
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only REQUEST_CAMERA_PERMISSIONS gets a toast; every request code is still passed to
        // super afterward.
        switch (requestCode) {
            case REQUEST_CAMERA_PERMISSIONS:
                if (resultCode == RESULT_OK) {
                    Toast.makeText(ViewEditorActivity.this, "Ready!", Toast.LENGTH_SHORT).show();

                } else {

                    Toast.makeText(ViewEditorActivity.this, "Error!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        editorActivity = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the hide call in onPause under the same unit key; banner may be null if the
        // lookup in onCreate failed.
        AdsManager.getInstance().forceShow("ca-app-pub-0000000000000000/0000000000", banner, true);

    }

    @Override
    public void onPause() {
        super.onPause();
        AdsManager.getInstance().hide("ca-app-pub-0000000000000000/0000000000");
    }

}
