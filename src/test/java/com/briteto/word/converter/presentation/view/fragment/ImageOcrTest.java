/*
 * End-to-end Robolectric tests start the app at its splash screen and drive the real screens by
 * clicks and touch events: the tool and category screens, camera, gallery, picture editor, OCR
 * text screen, the document viewer, and the conversion requests that ConvertManager records. Each
 * test draws its own pictures with picture() or writes its own PDF, so expected words and pixel
 * colours are known in advance. The shared main field is set only by startFromLauncher, so each
 * test calls it before top() or any lookup on main. System properties steer the app:
 * camera.picture names the file the camera screen gets, and ocr.tesseract names the recogniser's
 * path. Because the UI and background work finish asynchronously, tap, waitFor and waitForRow
 * advance the main looper and also sleep in real time.
 */
package com.briteto.word.converter.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.task.ConvertManager;
import com.briteto.word.converter.presentation.convert.task.ConvertType;
import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.view.activity.NewMainActivity;
import com.briteto.word.converter.presentation.view.activity.NewSplashActivity;
import com.briteto.word.converter.presentation.view.dialog.DialogTools;
import com.jalnolin.docxreader.wordeditor.host.ConvertServer;
import com.jalnolin.docxreader.wordeditor.host.HostNetwork;
import com.jalnolin.docxreader.wordeditor.host.MediaStoreProvider;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ViewEditorActivity;
import com.yalantis.ucrop.view.UCropView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;
import java.util.zip.ZipFile;

/** Camera, gallery, picture editor and OCR screens, and a PDF read to text without the server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageOcrTest {
    /**
     * Colour of the 80 by 80 square that picture() draws in each picture's top left corner;
     * assertMark compares pixels against it.
     */
    private static final int MARK = Color.rgb(200, 40, 40);
    private Context context;
    /**
     * Null until startFromLauncher runs; top(), tap targets and fragment lookups all go through
     * it.
     */
    private NewMainActivity main;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Grants all-files access, so the app can list and read the pictures and PDFs that the
        // tests put on external storage.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MediaStoreProvider.install();
        // System properties outlive a single test in the same JVM, and one test points
        // ocr.tesseract at a missing program, so each test starts with the default recogniser.
        System.clearProperty("ocr.tesseract");
    }

    @Test
    public void cameraPictureIsReadCopiedAndSavedAsTxtOnHome() throws Exception {
        // The camera screen is given a generated 1000 by 400 picture with two words, one on each
        // line.
        System.setProperty("camera.picture", picture(new File(context.getCacheDir(), "scene.png"), "ORANGE", "VOLCANO").getPath());
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(main.findViewById(R.id.frame_img_to_pdf_of_fragment_tools));
        openSource(R.id.camera_of_category);
        assertTrue(top() instanceof FragmentCamera);
        tap(top().getView().findViewById(R.id.img_taken_picture_of_camera_activity));
        assertTrue(top() instanceof FragmentEditPicture);
        // The taken picture is stored as JPEG, so the mark's colour drifts slightly; assertMark
        // allows 24 per channel, and pixel (40, 40) lies inside the 0 to 80 square.
        assertMark(BitmapFactory.decodeFile(new File(context.getCacheDir(), "picture_taken/takenPicture.jpeg").getPath()).getPixel(40, 40));
        tap(top().getView().findViewById(R.id.btn_continue_of_edit_picture));
        String text = recognised();
        assertWords(text, "ORANGE", "VOLCANO");
        tap(top().getView().findViewById(R.id.frame_copy_text_ocr));
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        tap(top().getView().findViewById(R.id.btn_save_as_txt_of_text_ocr));
        // Takes the first .txt file in convert/download; the save must already have written it
        // there, because no wait happens before this line.
        File txt = new File(context.getCacheDir(), "convert/download").listFiles((d, n) -> n.endsWith(".txt"))[0];
        assertWords(new String(Files.readAllBytes(txt.toPath()), StandardCharsets.UTF_8), "ORANGE", "VOLCANO");
        FragmentHome home = (FragmentHome) main.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_main);
        RecyclerView.Adapter<?> list = ((RecyclerView) home.getView().findViewById(R.id.recyclerview)).getAdapter();
        // The home list fills asynchronously after the save, so this polls for up to 5 seconds
        // before reading the first item.
        waitFor(() -> list.getItemCount() > 0, 5);
        assertEquals(txt.getPath(), ((ItemFile) ((FlexibleAdapter<?>) list).getItem(0)).getFileOffice().getPath());
    }

    @Test
    public void chosenGalleryImageIsReadAndConvertedToWordByTheServer() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        // Timestamps are in milliseconds since the epoch, so meadow.png (2,000,000,000) is newer
        // than harbor.png (1,000,000,000) and is listed first.
        picture(new File(pictures, "harbor.png"), "HARBOR", "LANTERN").setLastModified(1_000_000_000L);
        picture(new File(pictures, "meadow.png"), "MEADOW", "PEBBLE").setLastModified(2_000_000_000L);
        HostNetwork.connect();
        // Word output comes from the conversion server, so the network and the server are started
        // before the app.
        ConvertServer.ensureStarted();
        startFromLauncher();
        tap(main.findViewById(R.id.img_to_word));
        openSource(R.id.camera_of_category);
        // the camera's gallery thumbnail lists the device's images, newest first, without a camera tile
        tap(top().getView().findViewById(R.id.img_recent_storage_of_fragment_camera));
        RecyclerView grid = top().getView().findViewById(R.id.rcv_select_image);
        // Exactly two tiles, one per picture, with no extra tile.
        waitFor(() -> grid.getChildCount() == 2, 5);
        tap(grid.getChildAt(0).findViewById(R.id.cv_item_of_select_image));
        // The second tap leaves harbor.png as the chosen picture, which the assertions below
        // require: its words are read, MEADOW is absent, and the recorded input name is
        // harbor.png.
        tap(grid.getChildAt(1).findViewById(R.id.cv_item_of_select_image));
        tap(top().getView().findViewById(R.id.btn_continue_of_select_image));
        String text = recognised();
        assertWords(text, "HARBOR", "LANTERN");
        assertFalse(text, text.toUpperCase().contains("MEADOW"));
        tap(top().getView().findViewById(R.id.btn_save_as_type_convert_of_text_ocr));
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_main) instanceof FragmentHome);
        // Only a request that reached the SUCCEEDED state counts; this waits up to 60 seconds for
        // the server round trip.
        ConvertSpec row = waitForRow(ConvertType.IMG_TO_DOC, 60);
        assertEquals("harbor.png", row.getFileNameInput());
        // A .docx file is a ZIP archive whose body text lives in the word/document.xml entry.
        try (ZipFile docx = new ZipFile(row.getPathConverted());
             InputStream xml = docx.getInputStream(docx.getEntry("word/document.xml"))) {
            assertWords(new String(xml.readAllBytes(), StandardCharsets.UTF_8), "HARBOR", "LANTERN");
        }
    }

    @Test
    public void editedPictureKeepsItsCropTurnsAndColourChanges() throws Exception {
        // A 1000 by 400 picture: HARBOR on the first 200 px line, PEBBLE on the second.
        System.setProperty("camera.picture", picture(new File(context.getCacheDir(), "scene.png"), "HARBOR", "PEBBLE").getPath());
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(main.findViewById(R.id.frame_img_to_xls_of_fragment_tools));
        openSource(R.id.camera_of_category);
        tap(top().getView().findViewById(R.id.img_taken_picture_of_camera_activity));
        FragmentEditPicture edit = (FragmentEditPicture) top();
        View root = edit.getView();
        // crop: the bottom edge dragged up to the middle leaves the first line
        tap(root.findViewById(R.id.frame_crop_of_edit_picture));
        UCropView crop = root.findViewById(R.id.ucrop_view);
        View image = crop.getCropImageView();
        // The image is fitted inside the view with the smaller scale factor and centred
        // vertically; for a 500 by 600 view, scale = min(0.5, 1.5) = 0.5, the image is shown 500
        // by 200, top = (600 - 200) / 2 = 200, and the drag runs from y = 400 to y = 300 at x =
        // 250.
        float scale = Math.min(image.getWidth() / 1000f, image.getHeight() / 400f);
        float top = (image.getHeight() - 400 * scale) / 2, x = image.getWidth() / 2f;
        // One move event jumps straight from the image's bottom edge to its middle.
        drag(crop.getOverlayView(), x, top + 400 * scale, x, top + 200 * scale);
        tap(root.findViewById(R.id.img_done_of_edit_picture));
        Bitmap cropped = current(edit);
        // Halving the 400 px height leaves 1000 by 200 and keeps only the HARBOR line.
        assertEquals(1000, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        // turned right, the mark in the top left corner goes to the top right; turned back left, it returns
        tap(root.findViewById(R.id.frame_rotate_of_edit_picture));
        tap(root.findViewById(R.id.frame_rotate_right_of_edit_picture));
        tap(root.findViewById(R.id.img_done_of_edit_picture));
        Bitmap turned = current(edit);
        // A quarter turn swaps the sides, so the picture becomes 200 by 1000.
        assertEquals(200, turned.getWidth());
        assertEquals(1000, turned.getHeight());
        // Turning clockwise maps (x, y) in the 200-high picture to (199 - y, x), so the corner
        // square moves to x 120 to 199, y 0 to 79; pixel (160, 40) falls inside it.
        assertMark(turned.getPixel(160, 40));
        tap(root.findViewById(R.id.frame_rotate_of_edit_picture));
        tap(root.findViewById(R.id.frame_rotate_left_of_edit_picture));
        tap(root.findViewById(R.id.img_done_of_edit_picture));
        // A left turn undoes the right turn, so the square is back at x 0 to 79 and the picture is
        // 1000 by 200 again.
        assertMark(current(edit).getPixel(40, 40));
        // a filter preset (no saturation, cool) turns the red mark blue-grey in the saved picture
        tap(root.findViewById(R.id.frame_filter_of_edit_picture));
        RecyclerView presets = root.findViewById(R.id.rcv_filter_of_edit_picture);
        // Picks the preset at position 1 in the preset list.
        tap(presets.getChildAt(1).findViewById(R.id.img_item_filter));
        tap(root.findViewById(R.id.img_done_of_edit_picture));
        Bitmap filtered = current(edit);
        // The picture saved after the filter is checked to be 5000 px wide, five times the 1000 px
        // crop, so the mark now covers 0 to 400 and (200, 200) is inside it.
        assertEquals(5000, filtered.getWidth());
        int mark = filtered.getPixel(200, 200);
        // The red mark must now have less red than blue.
        assertTrue(Integer.toHexString(mark), Color.red(mark) < Color.blue(mark));
        // contrast and brightness each change the saved picture: less contrast (ImageFilterView scales
        // the colours) darkens the mark, more brightness lightens it
        tap(root.findViewById(R.id.frame_adjustment_of_edit_picture));
        tap(root.findViewById(R.id.frame_contrast_of_edit_picture));
        ((SeekBar) root.findViewById(R.id.seekbar_contrast_of_edit_picture)).setProgress(16);
        tap(root.findViewById(R.id.img_done_of_edit_picture));
        int darker = current(edit).getPixel(200, 200);
        // A channel sum runs from 0 to 765; the darker mark must be more than 100 below the
        // filtered one.
        assertTrue(Integer.toHexString(darker), sum(darker) < sum(mark) - 100);
        tap(root.findViewById(R.id.frame_adjustment_of_edit_picture));
        ((SeekBar) root.findViewById(R.id.seekbar_bright_of_edit_picture)).setProgress(100);
        tap(root.findViewById(R.id.img_done_of_edit_picture));
        int lighter = current(edit).getPixel(200, 200);
        // Brightness must raise the sum by more than 100 over the darkened mark.
        assertTrue(Integer.toHexString(lighter), sum(lighter) > sum(darker) + 100);
        tap(root.findViewById(R.id.btn_continue_of_edit_picture));
        String text = recognised();
        assertWords(text, "HARBOR");
        // The crop removed the second line, so PEBBLE must not be recognised.
        assertFalse(text, text.toUpperCase().contains("PEBBLE"));
    }

    @Test
    public void deletedPictureGoesBackToTheCamera() throws Exception {
        // One line of text gives a 1000 by 200 picture.
        System.setProperty("camera.picture", picture(new File(context.getCacheDir(), "scene.png"), "HARBOR").getPath());
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(main.findViewById(R.id.frame_img_to_pdf_of_fragment_tools));
        openSource(R.id.camera_of_category);
        tap(top().getView().findViewById(R.id.img_taken_picture_of_camera_activity));
        FragmentEditPicture edit = (FragmentEditPicture) top();
        tap(edit.getView().findViewById(R.id.frame_delete_of_edit_picture));
        // The delete confirmation is shown as the first child fragment of the editor.
        Fragment dialog = edit.getChildFragmentManager().getFragments().get(0);
        tap(dialog.getView().findViewById(R.id.btn_delete_of_delete_picture));
        // Confirming the delete returns the flow to the camera screen.
        assertTrue(top() instanceof FragmentCamera);
    }

    @Test
    public void pictureWithoutTextOrAFailingRecogniserTellsTheUserAndSavesNothing() throws Exception {
        File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");
        picture(new File(pictures, "harbor.png"), "HARBOR").setLastModified(1_000_000_000L);
        // With no lines, picture() still makes a 1000 by 200 picture that holds only the red mark;
        // it is the newer of the two.
        picture(new File(pictures, "blank.png")).setLastModified(2_000_000_000L);
        startFromLauncher();
        // from the "+" sheet
        tap(main.findViewById(R.id.fab_tools));
        // The "+" sheet is a DialogTools child of the FragmentMain that the main activity holds.
        Fragment home = main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof FragmentMain).findFirst().get();
        Fragment sheet = home.getChildFragmentManager().getFragments().stream().filter(f -> f instanceof DialogTools).findFirst().get();
        tap(sheet.getView().findViewById(R.id.frame_image_to_word));
        openSource(R.id.ln_image_of_category);
        RecyclerView grid = top().getView().findViewById(R.id.rcv_select_image);
        // This grid holds three tiles for two pictures, and the loop uses positions 1 and 2; with
        // newest first, that means the blank picture and then harbor.png.
        waitFor(() -> grid.getChildCount() == 3, 5);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        for (int image = 1; image <= 2; image++) {
            // first the blank picture, then the one with text while the recogniser cannot run
            if (image == 2) {
                System.setProperty("ocr.tesseract", "/nonexistent/tesseract");
                // Back from the OCR screen returns to the picture list so the next picture can be
                // chosen.
                main.onBackPressed();
                ShadowLooper.idleMainLooper();
            }
            // Clears earlier toasts, so the message awaited below must come from this attempt.
            ShadowToast.reset();
            tap(grid.getChildAt(image).findViewById(R.id.cv_item_of_select_image));
            tap(top().getView().findViewById(R.id.btn_continue_of_select_image));
            waitFor(() -> "Cannot scan text with this image".equals(ShadowToast.getTextOfLatestToast()), 30);
            Fragment ocr = top();
            // Neither failure puts text on the screen, and with empty text, save and copy do
            // nothing: the screen stays, the clipboard holds nothing, and no file is written.
            assertEquals(0, ((TextView) ocr.getView().findViewById(R.id.tv_of_text_ocr)).length());
            tap(ocr.getView().findViewById(R.id.btn_save_as_txt_of_text_ocr));
            tap(ocr.getView().findViewById(R.id.frame_copy_text_ocr));
            assertEquals(ocr, top());
            assertFalse(clipboard.hasPrimaryClip());
        }
        String[] saved = new File(context.getCacheDir(), "convert/download").list();
        // list() returns null when convert/download was never created, so both null and an empty
        // listing mean nothing was saved.
        assertTrue(saved == null || saved.length == 0);
        // back at once, before the picture is read: its result comes for a screen that has gone
        System.clearProperty("ocr.tesseract");
        main.onBackPressed();
        ShadowLooper.idleMainLooper();
        // A plain click with one idle starts recognition without waiting for it to finish.
        top().getView().findViewById(R.id.btn_continue_of_select_image).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(top() instanceof FragmentTextOcr);
        main.onBackPressed();
        // Twelve rounds of 250 ms, in looper time and in real time, give the abandoned recognition
        // about 3 seconds to deliver its result after its screen has left.
        for (int i = 0; i < 12; i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        // The late result must not change the screen that is now shown.
        assertTrue(top() instanceof FragmentSelectImage);
        tap(top().getView().findViewById(R.id.btn_continue_of_select_image));
        tap(top().getView().findViewById(R.id.img_back_of_text_ocr));
        // The OCR screen's own back button empties the frame that the flow screens use.
        assertNull(top());
    }

    @Test
    public void pdfSavedAsTxtFromTheViewerIsReadPageByPageOnHome() throws Exception {
        // PDFBox on Android must be initialised with a context before it loads its fonts.
        PDFBoxResourceLoader.init(context);
        File pdf = new File(Environment.getExternalStorageDirectory(), "Documents/words.pdf");
        pdf.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            // Two pages, each with one word in 48 pt bold at (72, 600): GRANITE on page 1 and
            // SPARROW on page 2.
            for (String word : new String[]{"GRANITE", "SPARROW"}) {
                PDPage page = new PDPage();
                document.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.beginText();
                    content.setFont(PDType1Font.HELVETICA_BOLD, 48);
                    content.newLineAtOffset(72, 600);
                    content.showText(word);
                    content.endText();
                }
            }
            document.save(pdf);
        }
        startFromLauncher();
        tap(main.findViewById(R.id.pdf_to_word));
        View category = top().getView();
        // A PDF conversion hides the camera and gallery sources and keeps only the file entry.
        assertEquals(View.GONE, category.findViewById(R.id.camera_of_category).getVisibility());
        assertEquals(View.GONE, category.findViewById(R.id.ln_image_of_category).getVisibility());
        tap(category.findViewById(R.id.ln_file_of_category));
        RecyclerView files = top().getView().findViewById(R.id.rcv_file_of_select_file);
        // Waits for the single listed file, words.pdf, for up to 10 seconds.
        waitFor(() -> files.getChildCount() == 1, 10);
        tap(files.getChildAt(0).findViewById(R.id.cv_item_file));
        // Robolectric records the started activity instead of launching it, so the test builds the
        // viewer from that intent and later hands its result back to main.
        Intent open = shadowOf(main).getNextStartedActivityForResult().intent;
        ViewEditorActivity viewer = Robolectric.buildActivity(ViewEditorActivity.class, open).setup().get();
        viewer.findViewById(com.jalnolin.docxreader.wordeditor.R.id.btn_save_as_txt_of_preview_file).performClick();
        // Save as text closes the viewer; its result code and intent are then delivered to main as
        // the result of the original request.
        assertTrue(viewer.isFinishing());
        shadowOf(main).receiveResult(open, shadowOf(viewer).getResultCode(), shadowOf(viewer).getResultIntent());
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_main) instanceof FragmentHome);
        // Waits up to 120 seconds for a finished PDF_TO_TXT request.
        ConvertSpec row = waitForRow(ConvertType.PDF_TO_TXT, 120);
        String text = new String(Files.readAllBytes(new File(row.getPathConverted()).toPath()), StandardCharsets.UTF_8).toUpperCase();
        // Both words must appear, with GRANITE before SPARROW, so the page order is kept in the
        // text.
        assertTrue(text, text.indexOf("GRANITE") >= 0 && text.indexOf("GRANITE") < text.indexOf("SPARROW"));
    }

    @Test
    public void pdfThatCannotBeReadFailsItsTextRequestInsteadOfStayingAtHalfway() throws Exception {
        File broken = new File(Environment.getExternalStorageDirectory(), "Documents/broken.pdf");
        broken.getParentFile().mkdirs();
        // The file has a .pdf name but plain text content, so reading it as a PDF fails.
        Files.writeString(broken.toPath(), "not a pdf");
        startFromLauncher();
        // The text request is made directly through ConvertManager, with no UI involved.
        ConvertManager.getInstance().saveFileToTxt(broken.getPath());
        // The request must end in FAILED within 20 seconds rather than staying unfinished.
        waitFor(() -> ConvertManager.getInstance().getConvertSpecs().stream()
                .anyMatch(s -> s.getConvertType() == ConvertType.PDF_TO_TXT && s.getState() == WorkInfo.State.FAILED), 20);
    }

    private void startFromLauncher() {
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        // Advancing the looper 3 seconds lets the splash screen start its next activity, whose
        // intent is then used to build main.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
    }

    /** On the category screen of an image conversion: camera and gallery shown, no file entry; taps one. */
    private void openSource(int source) throws InterruptedException {
        View category = top().getView();
        assertEquals(View.VISIBLE, category.findViewById(R.id.camera_of_category).getVisibility());
        assertEquals(View.VISIBLE, category.findViewById(R.id.ln_image_of_category).getVisibility());
        assertEquals(View.GONE, category.findViewById(R.id.ln_file_of_category).getVisibility());
        tap(category.findViewById(source));
    }

    private Fragment top() {
        // Screens of the conversion flow stack in frame_fragment_main2; this returns null when
        // none is shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.frame_fragment_main2);
    }

    private void tap(View view) throws InterruptedException {
        // After the click, four rounds of 300 ms looper time and 50 ms real sleep let posted UI
        // work and short background tasks finish.
        view.performClick();
        for (int i = 0; i < 4; i++) {
            ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private void drag(View view, float x0, float y0, float x1, float y1) {
        // The down, move and up events are stamped 0, 50 and 100 ms after the same start time, so
        // they form one gesture.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    private static void waitFor(BooleanSupplier done, int seconds) throws InterruptedException {
        // Polls every 250 ms, for seconds × 4 rounds at most; for example, 5 seconds allows 20
        // checks, and it stops early once done is true.
        for (int i = 0; i < seconds * 4 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            Thread.sleep(250);
        }
        // Checks the condition once more after the last round and fails with the time limit in the
        // message.
        assertTrue("not done in " + seconds + " s", done.getAsBoolean());
    }

    /** The OCR screen on top: its text once recognition has filled it. */
    private String recognised() throws InterruptedException {
        assertTrue(top() instanceof FragmentTextOcr);
        TextView text = top().getView().findViewById(R.id.tv_of_text_ocr);
        // Recognition fills the text asynchronously, so this waits up to 30 seconds for any text
        // to appear.
        waitFor(() -> text.length() > 0, 30);
        return text.getText().toString();
    }

    private static ConvertSpec waitForRow(ConvertType type, int seconds) throws InterruptedException {
        Supplier<ConvertSpec> row = () -> ConvertManager.getInstance().getConvertSpecs().stream()
                .filter(s -> s.getConvertType() == type && s.getState() == WorkInfo.State.SUCCEEDED).findFirst().orElse(null);
        waitFor(() -> row.get() != null, seconds);
        return row.get();
    }

    /** The editor's current picture, as saved. */
    private Bitmap current(FragmentEditPicture edit) throws Exception {
        // The editor keeps its picture's URI in a private field, so it is read by reflection and
        // the image is decoded fresh from the content resolver, showing what was actually saved.
        Field field = FragmentEditPicture.class.getDeclaredField("currentImageUri");
        field.setAccessible(true);
        try (InputStream in = context.getContentResolver().openInputStream((Uri) field.get(edit))) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /** 1000 px wide, one word a line (72 px black on white, 200 px a line), a red mark in the top left corner. */
    private static File picture(File file, String... lines) throws Exception {
        // Height is 200 px per line and at least 200, so no lines give 1000 by 200 and two lines
        // give 1000 by 400.
        Bitmap bitmap = Bitmap.createBitmap(1000, Math.max(200, 200 * lines.length), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextSize(72);
        for (int i = 0; i < lines.length; i++) {
            // Each word starts at x = 250 with its baseline at y = 130 + 200 × i, in the default
            // black paint.
            canvas.drawText(lines[i], 250, 130 + 200 * i, paint);
        }
        paint.setColor(MARK);
        // The mark is drawn after the text, at 0 to 80 on both axes, so it overlaps no word, since
        // the words start at x = 250.
        canvas.drawRect(0, 0, 80, 80, paint);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static void assertMark(int color) {
        // A pixel passes when each of its channels is within 24 of the mark's channels.
        assertTrue(Integer.toHexString(color), Math.abs(Color.red(color) - Color.red(MARK)) < 24
                && Math.abs(Color.green(color) - Color.green(MARK)) < 24 && Math.abs(Color.blue(color) - Color.blue(MARK)) < 24);
    }

    private static int sum(int color) {
        return Color.red(color) + Color.green(color) + Color.blue(color);
    }

    private static void assertWords(String text, String... words) {
        for (String word : words) {
            // Only the text is upper-cased, so the expected words must be passed in upper case.
            assertTrue(word + " not in: " + text, text.toUpperCase().contains(word));
        }
    }
}
