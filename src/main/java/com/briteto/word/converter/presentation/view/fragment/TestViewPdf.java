/*
 * Shows a PDF from the path in the fragment's arguments and, on a button tap, stamps a text
 * watermark on every page on a background thread, then reloads the viewer with the result.
 * initView reads the arguments, loads the viewer and wires the button; the tap runs
 * handleAddWatermark inside an RxJava Completable on the io scheduler and handles the outcome on
 * the main thread. handleAddWatermark rewrites the source file in place and stores its location in
 * newFile, which the completion handler then loads. Each IOException is rethrown unchecked so it
 * reaches onError, which shows a toast.
 */
package com.briteto.word.converter.presentation.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.github.barteksc.pdfviewer.PDFView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDFont;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.state.PDExtendedGraphicsState;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class TestViewPdf extends Fragment {

    private View rootView;
    private PDFView pdfView;
    private AppCompatButton btnAddWM;
    /**
     * Describes the PDF to show and watermark; only its path is used here.
     */
    private FileOffice fileOffice;
    /**
     * Set by handleAddWatermark before the Completable completes, so onComplete can reload it.
     */
    private File newFile;
    /**
     * Watermark text from the "data_watermark" argument; drawn five times on each page.
     */
    private String strWM;
    private ImageView imgInfo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_test_view_pdf, container, false);

        initView();

        return rootView;
    }

    private void initView() {
        imgInfo = rootView.findViewById(R.id.img_info);
        pdfView = rootView.findViewById(R.id.pdf_viewer);
        btnAddWM = rootView.findViewById(R.id.btn_test_add_watermark);

        // Requires arguments holding a FileOffice under "data" and the text under
        // "data_watermark"; getArguments() returns null when none were set, and this line then
        // throws.
        fileOffice = (FileOffice) getArguments().get("data");
        strWM = getArguments().getString("data_watermark");

        // spacing(100) leaves a gap of 100 between pages in the viewer.
        pdfView.fromFile(new File(fileOffice.getPath())).spacing(100).load();

        btnAddWM.setOnClickListener(v -> {
            // Stays disabled until onComplete or onError runs, so a second tap cannot start
            // another write to the same file while one is in progress.
            btnAddWM.setEnabled(false);
            // A RuntimeException thrown inside handleAddWatermark ends the lambda early and makes
            // the Completable signal onError instead of onComplete.
            Completable.create(emitter -> {
                        handleAddWatermark();
                        // Signals completion only if the subscriber has not disposed the
                        // Completable meanwhile.
                        if (!emitter.isDisposed()) emitter.onComplete();
                    }
            ).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new CompletableObserver() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onComplete() {
                            btnAddWM.setEnabled(true);
                            // newFile has the same path as the source, so this reloads the now
                            // watermarked document.
                            pdfView.fromFile(newFile).spacing(100).load();
                        }

                        @Override
                        public void onError(Throwable e) {
                            btnAddWM.setEnabled(true);
                            Toast.makeText(rootView.getContext(), "Could not add watermark", Toast.LENGTH_SHORT).show();
                        }
                    });
        });
    }

    /**
     * Loads the PDF at the source path, draws strWM at five places on each page (centre, top,
     * bottom, left and right, each rotated 45 degrees, yellow at half opacity) and saves the
     * result over the same path. Each placement is its own pass over all pages that appends a new
     * content stream, so the page's existing content stays beneath the text.
     */
    private void handleAddWatermark() {
        // Initialises PDFBox's Android resource loading with the application context, which it
        // needs before documents and fonts are used.
        PDFBoxResourceLoader.init(requireActivity().getApplicationContext());
        PDDocument document;
        try {
            document = PDDocument.load(new File(fileOffice.getPath()));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        try {
            // Drops any encryption when the document is saved, so the rewritten file carries no
            // security settings.
            document.setAllSecurityToBeRemoved(true);
            // Courier is one of the standard PDF fonts, so no font file has to be loaded.
            PDFont font = PDType1Font.COURIER;
            float stringWidth;
            try {
                stringWidth = font.getStringWidth(strWM);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }

            float fontSize = 30;
            // Glyph widths come in thousandths of the font size, so this converts to page units:
            // Courier glyphs are 600 units wide, so a 10-character text gives 6000 / 1000 * 30 =
            // 180.
            float width = (stringWidth / 1000) * fontSize;
            // Font bounding box height scaled the same way; the top and left placements use it as
            // a margin.
            float height = (font.getFontDescriptor().getFontBoundingBox().getHeight() / 1000) * fontSize;
            // All five copies rise at 45 degrees, so cos and sin of this angle are both about
            // 0.707.
            double rotation = Math.toRadians(45);

            try {
                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream;
                    try {
                        // The flags append a new stream after the existing content, compress it
                        // and reset the graphics state first, so state left by the page's own
                        // content cannot shift or recolour the watermark.
                        contentStream = new PDPageContentStream(document, page, true, true, true);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    // Fills at 50% opacity so the page stays readable under the text.
                    graphicsState.setNonStrokingAlphaConstant(0.5f);

                    // The crop box is the visible region, so positions are computed within it and
                    // then offset by its lower-left corner.
                    float centerAddX = page.getCropBox().getWidth() / 2;
                    float centerAddY = page.getCropBox().getHeight() / 2;

                    // Backs the baseline start off by half the text width along the 45-degree
                    // direction so the text's midpoint lands on the centre: on a 612 by 792 box
                    // with width 180, the start is 306 - 0.707 * 90 ≈ 242.4 and 396 - 63.6 ≈
                    // 332.4.
                    float adjustedaddX = (float) (centerAddX - Math.cos(rotation) * (width / 2));
                    float adjustedaddY = (float) (centerAddY - Math.sin(rotation) * (width / 2));

                    contentStream.setGraphicsStateParameters(graphicsState);
                    // Yellow, given as 0 to 255 RGB components.
                    contentStream.setNonStrokingColor(255, 255, 0);
                    contentStream.beginText();
                    contentStream.setFont(font, fontSize);
                    // Sets the text matrix to the rotation with its origin at the computed start,
                    // shifted by the crop box corner because that box need not begin at the page
                    // origin.
                    contentStream.setTextRotation(rotation, adjustedaddX + page.getCropBox().getLowerLeftX(), adjustedaddY + page.getCropBox().getLowerLeftY());
                    contentStream.showText(strWM);
                    contentStream.endText();
                    // Closing writes this stream to the page; the next pass opens another one.
                    contentStream.close();
                }

                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, true, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(0.5f);

                    float addX = (float) ((page.getCropBox().getWidth() / 2) - (width / 2) * Math.cos(rotation));
                    // Top placement: the text's full rise width * sin and half the font box height
                    // are taken off the crop height, and the y passed to setTextRotation drops a
                    // further fontSize, keeping the upper end of the diagonal inside the box.
                    float addY = (float) ((page.getCropBox().getHeight() - (width) * Math.sin(rotation)) - (height / 2));

                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(255, 255, 0);
                    contentStream.beginText();
                    contentStream.setFont(font, fontSize);
                    contentStream.setTextRotation(rotation, addX + page.getCropBox().getLowerLeftX(), addY + page.getCropBox().getLowerLeftY() - fontSize);
                    contentStream.showText(strWM);
                    contentStream.endText();
                    contentStream.close();
                }

                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, true, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(0.5f);

                    float addX = (float) ((page.getCropBox().getWidth() / 2) - (width / 2) * Math.cos(rotation));

                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(255, 255, 0);
                    contentStream.beginText();
                    contentStream.setFont(font, fontSize);
                    // Bottom placement: centred horizontally like the centre copy, with the
                    // baseline start one font size above the crop box bottom.
                    contentStream.setTextRotation(rotation, addX + page.getCropBox().getLowerLeftX(), page.getCropBox().getLowerLeftY() + fontSize);
                    contentStream.showText(strWM);
                    contentStream.endText();
                    contentStream.close();
                }

                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, true, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(0.5f);

                    // Holds the vertical start that centres the rising text on the crop box
                    // height; the left placement passes it as y.
                    float addX = (float) ((page.getCropBox().getHeight() / 2) - (width / 2) * Math.sin(rotation));

                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(255, 255, 0);
                    contentStream.beginText();
                    contentStream.setFont(font, fontSize);
                    // Left placement: x is half the font box height plus one font size in from the
                    // left edge.
                    contentStream.setTextRotation(rotation, height/2 + fontSize + page.getCropBox().getLowerLeftX(), addX + page.getCropBox().getLowerLeftY());
                    contentStream.showText(strWM);
                    contentStream.endText();
                    contentStream.close();
                }

                for (PDPage page : document.getPages()) {
                    PDPageContentStream contentStream = new PDPageContentStream(document, page, true, true, true);
                    PDExtendedGraphicsState graphicsState = new PDExtendedGraphicsState();
                    graphicsState.setNonStrokingAlphaConstant(0.5f);

                    float addY = (float) ((page.getCropBox().getHeight() / 2) - (width / 2) * Math.sin(rotation));
                    // Right placement: the text's horizontal extent width * cos is taken off the
                    // crop width, and x moves in a further fontSize, so the diagonal ends just
                    // inside the right edge.
                    float addX = (float) (page.getCropBox().getWidth() - width * Math.cos(rotation));

                    contentStream.setGraphicsStateParameters(graphicsState);
                    contentStream.setNonStrokingColor(255, 255, 0);
                    contentStream.beginText();
                    contentStream.setFont(font, fontSize);
                    contentStream.setTextRotation(rotation, addX + page.getCropBox().getLowerLeftX() - fontSize, addY + page.getCropBox().getLowerLeftY());
                    contentStream.showText(strWM);
                    contentStream.endText();
                    contentStream.close();
                }

            } catch (IOException e) {
                // Rethrown unchecked so the failure reaches onError.
                throw new RuntimeException(e);
            }

            try {
                // Writes back over the source path. onComplete reads newFile, so it is set here. The
                // document still reads from that file, so it is saved to memory first.
                newFile = new File(fileOffice.getPath());
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                document.save(out);
                // Releases the document before the buffered bytes are written over the file it was
                // loaded from.
                document.close();
                try (FileOutputStream fos = new FileOutputStream(newFile)) {
                    out.writeTo(fos);
                }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        } finally {
            try {
                // Runs on every exit path so the document is released even when a step above
                // throws; a failure here is dropped so it cannot replace the original exception.
                document.close();
            } catch (IOException ignored) {
            }
        }
    }
}
