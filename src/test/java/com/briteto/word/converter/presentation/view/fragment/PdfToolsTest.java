/*
 * Drives the app's PDF tools end to end under Robolectric. Each test generates its input files
 * with PDFBox, starts from the splash screen and taps through Home or Tools to merge, split, lock,
 * watermark or sign a PDF. It then catches the finished file from a local broadcast and opens it
 * to check pages, text, colours, images and drawing operators. The receiver registered in setUp
 * adds every caught intent to one shared list, which result and split read, so a test that runs a
 * tool twice must clear that list between runs. Helpers wait by advancing the main looper and
 * sleeping in a bounded loop, so work finished off the main thread can report back through the UI.
 */
package com.briteto.word.converter.presentation.view.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.view.activity.NewMainActivity;
import com.briteto.word.converter.presentation.view.activity.NewSplashActivity;
import com.briteto.word.converter.presentation.view.dialog.DialogAddWatermark;
import com.briteto.word.converter.presentation.view.dialog.DialogColorPicker;
import com.briteto.word.converter.presentation.view.dialog.DialogLock;
import com.briteto.word.converter.presentation.view.dialog.DialogMenuOptionFile;
import com.briteto.word.converter.presentation.view.dialog.DialogMergeDone;
import com.briteto.word.converter.presentation.view.dialog.DialogSplitDone;
import com.briteto.word.converter.presentation.view.dialog.DialogSplitPdf;
import com.briteto.word.converter.presentation.view.dialog.DialogTools;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.jalnolin.docxreader.wordeditor.host.MediaStoreProvider;
import com.skydoves.colorpickerview.ColorPickerView;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.cos.COSNumber;
import com.tom_roush.pdfbox.pdfparser.PDFStreamParser;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream;
import com.tom_roush.pdfbox.pdmodel.PDResources;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.common.PDStream;
import com.tom_roush.pdfbox.pdmodel.font.PDType1Font;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Native graphics mode makes Bitmap drawing, PNG compression and JPEG decoding produce real
 * pixels, which pageHue and the sample checks read. The fixed 360 by 720 dp xhdpi screen gives the
 * views known sizes for the drags and seek-bar slides computed from their widths and heights.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class PdfToolsTest {
    /**
     * The application context, used for the cache directory, string resources, the content
     * resolver and the local broadcast manager.
     */
    private Context context;
    /**
     * The main activity built by startFromLauncher; it stays null until a test calls that method,
     * and shown, find and the tap helpers all need it.
     */
    private NewMainActivity main;
    /**
     * Every local broadcast caught by the receiver, in arrival order. JUnit gives each test a new
     * instance, so the list starts empty; only the merge test clears it, so it can wait for its
     * second merge.
     */
    private final List<Intent> results = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Grants the three storage permissions before any activity is built, so the app finds them
        // already held when it lists files.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // frames follow the clock, so endless progress animations run only while time passes
        ShadowChoreographer.setPaused(true);
        MediaStoreProvider.install();
        // PDFBox-Android must have its resources loaded with a context before documents are built
        // or loaded and before the standard Helvetica font is used in makePdf.
        PDFBoxResourceLoader.init(context);
        // A single receiver for all actions, which only records intents; tests inspect the
        // recorded results afterwards.
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                results.add(intent);
            }
        };
        // Each action a test waits on. An action missing here would never be recorded, and result
        // or split would time out.
        for (String action : new String[]{"merge_file", "split_file", "watermark", "logo_mark", "signature", "lock"}) {
            LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
        }
    }

    private static File external(String path) {
        // Inputs placed under Download and Pictures of this root are the device-side files the
        // selection screens are expected to list.
        return new File(Environment.getExternalStorageDirectory(), path);
    }

    /** A 400 x 200 picture of one colour. */
    private static void makePng(File file, int colour) throws Exception {
        // The parent folders are made first because FileOutputStream cannot create missing
        // directories.
        file.getParentFile().mkdirs();
        // The 2:1 shape matters to the image-watermark test: scaled so its larger side is 100, the
        // picture comes out 100 by 50.
        Bitmap bitmap = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless and ignores the quality value, so every pixel keeps the exact
            // colour; magenta reads back as 255, 0, 255 in the gallery-signature test.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** A PDF whose page i is filled with colours[i] and says texts[i]. */
    private static File makePdf(File file, int[] colours, String... texts) throws Exception {
        file.getParentFile().mkdirs();
        try (PDDocument document = new PDDocument()) {
            // One page per text, so colours must have at least texts.length entries or colours[i]
            // throws.
            for (int i = 0; i < texts.length; i++) {
                PDPage page = new PDPage(PDRectangle.A4);
                document.addPage(page);
                try (PDPageContentStream stream = new PDPageContentStream(document, page)) {
                    // The int overload takes 0-255 components and writes them scaled to 0-1, so
                    // red is written as "1 0 0 rg", and operations turns it back into "255 0 0
                    // rg".
                    stream.setNonStrokingColor(Color.red(colours[i]), Color.green(colours[i]), Color.blue(colours[i]));
                    // 595 by 842 points is the A4 media box, so the fill covers the whole page,
                    // and the middle of any render of it has this colour.
                    stream.addRect(0, 0, 595, 842);
                    stream.fill();
                    stream.beginText();
                    // The text is switched to black after the fill, so every page also carries "0
                    // 0 0 rg" and "24 Tf", which the watermark checks must tell apart from the
                    // mark's own values.
                    stream.setNonStrokingColor(0, 0, 0);
                    stream.setFont(PDType1Font.HELVETICA, 24);
                    // The text starts near the top-left, at 72, 700, away from the page centre
                    // that pageHue samples.
                    stream.newLineAtOffset(72, 700);
                    stream.showText(texts[i]);
                    stream.endText();
                }
            }
            document.save(file);
        }
        return file;
    }

    private void startFromLauncher() {
        // The splash screen is built first, then given three seconds of main-looper time so that
        // it starts its next activity.
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // The main activity is built from the exact intent the splash started, so any extras in
        // that intent reach it as they would on a device.
        main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
    }

    private void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Up to 300 rounds, each advancing the main looper 100 ms and sleeping 100 ms of real
        // time, so background threads get wall-clock time and their posted results run; that is
        // about 30 seconds before giving up.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(100);
        }
        // The condition is checked once more after the loop, so success in the final round still
        // passes, and a timeout fails with the given label.
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** The shown fragment (or dialog) of this type, waiting for it. */
    private <T extends Fragment> T shown(Class<T> type) throws InterruptedException {
        // This waits on the type's simple name. Because find skips fragments without a view, a
        // fragment that is added but not yet created does not count as shown.
        waitFor(type.getSimpleName(), () -> find(main.getSupportFragmentManager(), type) != null);
        return find(main.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager fm, Class<T> type) {
        // A depth-first search through each manager and the child managers of its fragments that
        // returns the first instance with a view. Dialog fragments live in fragment managers too,
        // so dialogs are found the same way.
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f) && f.getView() != null) return type.cast(f);
            T child = find(f.getChildFragmentManager(), type);
            if (child != null) return child;
        }
        return null;
    }

    private static void settle() {
        // Runs 50 ms of main-looper work, enough for a click's handler and short delayed posts;
        // anything longer or off the main thread needs waitFor.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
    }

    private void tap(View view) {
        // The null check makes a wrong view id fail here with a clear assertion instead of a
        // NullPointerException. performClick calls the click listener directly, with no touch
        // events.
        assertNotNull(view);
        view.performClick();
        settle();
    }

    private void tap(Fragment screen, int id) {
        tap(screen.requireView().findViewById(id));
    }

    /** The row of the list whose text view nameId shows this name, waiting for it. */
    private View row(Fragment screen, int listId, int nameId, String name) throws InterruptedException {
        // Only the list's attached children are searched, so a row laid out off screen is never
        // found. The one-element array lets the lambda store the match, and if two rows show the
        // same name, the later one wins.
        RecyclerView list = screen.requireView().findViewById(listId);
        View[] found = new View[1];
        waitFor("row " + name, () -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView tv = list.getChildAt(i).findViewById(nameId);
                if (tv != null && name.contentEquals(tv.getText())) found[0] = list.getChildAt(i);
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A finger moved through the points (view coordinates). */
    private void drag(View view, float... xy) {
        // All events share one down time. The event time grows by 20 ms per index, and the index
        // steps by two floats per point, so three points give DOWN at t, MOVE at t+40 and UP at
        // t+80.
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xy.length; i += 2) {
            // The first pair is always DOWN and the last is UP; with a single pair, the DOWN test
            // comes first, so no UP is sent.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20L, action, xy[i], xy[i + 1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
        settle();
    }

    /** Slides the seek bar to this progress (of 100), as a finger does. */
    private void slide(SeekBar bar, int progress) throws InterruptedException {
        // A disabled seek bar ignores touches, so the slide waits until the screen enables it.
        waitFor("seek bar enabled", bar::isEnabled);
        // x lies at the given share of the track between the paddings. For example, a 300 px bar
        // with 16 px padding on each side at progress 30 gives 16 + 268 * 0.3 = 96.4.
        float x = bar.getPaddingLeft() + (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight()) * progress / 100f;
        float y = bar.getHeight() / 2f;
        // Three identical points give a DOWN, MOVE and UP in place, which sets the progress at
        // that spot. The assertion holds only if the bar's maximum is 100.
        drag(bar, x, y, x, y, x, y);
        assertEquals(progress, bar.getProgress());
    }

    private File result(String action) throws InterruptedException {
        // Waits until any intent with this action has been recorded.
        waitFor(action + " broadcast", () -> results.stream().anyMatch(i -> action.equals(i.getAction())));
        // The earliest intent with the action wins, which is why a second run of the same tool
        // must clear the list first. The "data" extra holds a FileOffice whose path is the written
        // file.
        Intent intent = results.stream().filter(i -> action.equals(i.getAction())).findFirst().get();
        return new File(((FileOffice) intent.getParcelableExtra("data")).getPath());
    }

    /** Which of red, green and blue is strongest in the colour. */
    private static char hue(int colour) {
        int r = Color.red(colour), g = Color.green(colour), b = Color.blue(colour);
        // Ties fall to the later letters: when red equals green and both exceed blue, r > g is
        // false and g > b picks 'G', and pure white, 255 on all three, gives 'B'.
        return r > g && r > b ? 'R' : g > b ? 'G' : 'B';
    }

    /** The hue of the middle of the page's (only) image, a JPEG: the rendered source page. */
    private static char pageHue(PDPage page) throws Exception {
        Bitmap bitmap;
        // Takes the first image on the page and stops decoding at DCTDecode, so the stream yields
        // the encoded JPEG bytes, which BitmapFactory then decodes. A page without an image makes
        // get(0) throw.
        try (InputStream jpeg = images(page).get(0).createInputStream(Collections.singletonList(COSName.DCT_DECODE.getName()))) {
            bitmap = BitmapFactory.decodeStream(jpeg);
        }
        // The centre pixel is sampled because makePdf's text sits near the top, and the fill
        // colour alone shows there.
        return hue(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
    }

    private static List<PDImageXObject> images(PDPage page) throws Exception {
        List<PDImageXObject> images = new ArrayList<>();
        // Only image XObjects are kept; form XObjects in the same resources are skipped. The list
        // follows the order of the resource names.
        for (COSName name : page.getResources().getXObjectNames()) {
            if (page.getResources().getXObject(name) instanceof PDImageXObject) {
                images.add((PDImageXObject) page.getResources().getXObject(name));
            }
        }
        return images;
    }

    /** The page's Tf (size) and rg (0-255 colour) operations, e.g. "30 Tf", "255 0 0 rg". */
    private static List<String> operations(PDPage page) throws Exception {
        List<String> operations = new ArrayList<>();
        // Every content stream of the page is parsed, so operators written in a stream added after
        // the page's own are seen too.
        for (Iterator<PDStream> it = page.getContentStreams(); it.hasNext(); ) {
            PDFStreamParser parser = new PDFStreamParser(it.next());
            parser.parse();
            List<Object> tokens = parser.getTokens();
            for (int i = 0; i < tokens.size(); i++) {
                if (!(tokens.get(i) instanceof Operator)) continue;
                String name = ((Operator) tokens.get(i)).getName();
                if (name.equals("Tf")) {
                    // Operands come before their operator, so the size is the token just before
                    // Tf; intValue truncates, and 30.0 becomes "30 Tf".
                    operations.add(((COSNumber) tokens.get(i - 1)).intValue() + " Tf");
                } else if (name.equals("rg")) {
                    // The three colour components are the three tokens before rg, scaled back to
                    // 0-255 and rounded, so "0 0 1 rg" becomes "0 0 255 rg".
                    operations.add(Math.round(((COSNumber) tokens.get(i - 3)).floatValue() * 255) + " "
                            + Math.round(((COSNumber) tokens.get(i - 2)).floatValue() * 255) + " "
                            + Math.round(((COSNumber) tokens.get(i - 1)).floatValue() * 255) + " rg");
                }
            }
        }
        return operations;
    }

    private static String text(PDDocument pdf, int page) throws Exception {
        PDFTextStripper stripper = new PDFTextStripper();
        // PDFTextStripper counts pages from 1, unlike getPage, which counts from 0, so text(pdf,
        // 2) reads the page at index 1.
        stripper.setStartPage(page);
        stripper.setEndPage(page);
        return stripper.getText(pdf);
    }

    @Test
    public void mergeFromToolsTabJoinsEveryPageOfTheChosenFilesInTheirOrderAndShowsAndSharesIt() throws Exception {
        // Alpha sits in external Download with red and green pages, and bravo sits in the cache's
        // convert/download folder with one blue page, so the choice spans both sources.
        makePdf(external("Download/alpha.pdf"), new int[]{Color.RED, Color.GREEN}, "Alpha one", "Alpha two");
        makePdf(new File(context.getCacheDir(), "convert/download/bravo.pdf"), new int[]{Color.BLUE}, "Bravo one");
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(shown(FragmentTools.class), R.id.fr_merge);
        FragmentMergeSelect select = shown(FragmentMergeSelect.class);
        // alpha from the device, bravo from the converted files; chosen bravo first: the merge follows the order of choice
        tap(row(select, R.id.recyclerview, R.id.tv_name_file, "bravo.pdf").findViewById(R.id.checkbox));
        tap(row(select, R.id.recyclerview, R.id.tv_name_file, "alpha.pdf").findViewById(R.id.checkbox));
        tap(select, R.id.btn_save);
        tap(shown(FragmentMerge.class), R.id.btn_merge);
        // Blocks until the merge broadcast arrives, then returns the written file.
        File merged = result("merge_file");
        try (PDDocument pdf = PDDocument.load(merged)) {
            assertEquals(3, pdf.getNumberOfPages());
            // "BRG" means bravo's blue page comes first and then alpha's red and green pages,
            // matching the tap order rather than the list order.
            assertEquals("BRG", "" + pageHue(pdf.getPage(0)) + pageHue(pdf.getPage(1)) + pageHue(pdf.getPage(2)));
        }
        FragmentPdfView viewer = shown(FragmentPdfView.class);
        assertEquals(merged.getName(), ((TextView) viewer.requireView().findViewById(R.id.tv_name_file)).getText().toString());
        // The first child of pdfView holds one child per rendered page, so three children means
        // every merged page was laid out.
        ViewGroup pages = (ViewGroup) ((ViewGroup) viewer.requireView().findViewById(R.id.pdfView)).getChildAt(0);
        waitFor("pages shown", () -> pages.getChildCount() == 3);
        TextView count = viewer.requireView().findViewById(R.id.tv_count_page);
        // The pattern accepts any counter text containing a 1 and ending in 3, such as "1/3" or "1
        // of 3".
        assertTrue(count.getText().toString(), count.getText().toString().matches(".*1.*3"));
        tap(shown(DialogMergeDone.class), R.id.btn_share);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        // Share starts a chooser whose EXTRA_INTENT carries the stream Uri of the shared file.
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        try (InputStream in = context.getContentResolver().openInputStream(shared)) {
            // Reading the Uri through the content resolver and matching the byte count shows that
            // the shared Uri serves the merged file's bytes.
            assertEquals(merged.length(), in.readAllBytes().length);
        }

        // back from the viewer, the same files merge again into the same three pages
        main.getOnBackPressedDispatcher().onBackPressed();
        settle();
        // Clearing the list makes result wait for the second merge's broadcast instead of
        // returning the first one again.
        results.clear();
        tap(shown(FragmentMerge.class), R.id.btn_merge);
        try (PDDocument pdf = PDDocument.load(result("merge_file"))) {
            assertEquals(3, pdf.getNumberOfPages());
        }
    }

    /** The split dialog opened from the Home row menu of a PDF whose three pages are red, green and blue. */
    private DialogSplitPdf splitDialog() throws Exception {
        // The file is written to the cache's convert/download folder, the folder whose files the
        // Home list is expected to show.
        makePdf(new File(context.getCacheDir(), "convert/download/trio.pdf"), new int[]{Color.RED, Color.GREEN, Color.BLUE}, "One", "Two", "Three");
        startFromLauncher();
        tap(row(shown(FragmentHome.class), R.id.recyclerview, R.id.tv_name_item_file_of_fragment_file, "trio.pdf")
                .findViewById(R.id.img_menu_item_file_of_fragment_file));
        tap(shown(DialogMenuOptionFile.class), R.id.ln_split_pdf_of_dialog_menu_option_file);
        return shown(DialogSplitPdf.class);
    }

    /** Continues the dialog, splits, and gives the page hues of each file written, e.g. "R|RGB|". */
    private String split(DialogSplitPdf dialog) throws Exception {
        // Continue opens the split screen; with a rule error in the input, no split screen opens,
        // as the range-rules test checks.
        tap(dialog, R.id.btn_continue_of_dialog_add_watermark);
        FragmentSplit split = shown(FragmentSplit.class);
        // The split screen hides frame_progress once its pages are ready; tapping split earlier
        // could act on an empty page list.
        waitFor("pages", () -> split.requireView().findViewById(R.id.frame_progress).getVisibility() == View.GONE);
        tap(split, R.id.btn_split);
        waitFor("split broadcast", () -> results.stream().anyMatch(i -> "split_file".equals(i.getAction())));
        String hues = "";
        // The split broadcast is taken as results.get(0), the first recorded intent. Each
        // FileOffice in its "data" list is one output file, whose page hues are appended and
        // followed by a bar.
        for (FileOffice file : results.get(0).<FileOffice>getParcelableArrayListExtra("data")) {
            try (PDDocument pdf = PDDocument.load(new File(file.getPath()))) {
                for (PDPage page : pdf.getPages()) hues += pageHue(page);
            }
            hues += "|";
        }
        // Also waits for the done dialog, so the test returns only once the screen has finished
        // reporting.
        shown(DialogSplitDone.class);
        return hues;
    }

    @Test
    public void splitFromHomeRowMenuWritesOnePdfPerRangeWithItsPagesAndListsThemOnHome() throws Exception {
        DialogSplitPdf dialog = splitDialog();
        // page 1 alone, then all pages: page 1 goes into both files
        ((EditText) dialog.requireView().findViewById(R.id.text_input_edit_text)).setText("1,1-3");
        // "1,1-3" makes two files: page 1 alone is "R", and pages 1 to 3 are "RGB".
        assertEquals("R|RGB|", split(dialog));
        RecyclerView homeList = shown(FragmentHome.class).requireView().findViewById(R.id.recyclerview);
        // Three items on Home means trio.pdf plus the two new files.
        waitFor("split files listed on home", () -> homeList.getAdapter().getItemCount() == 3);
    }

    @Test
    public void splitRangesParseIntoRangesAndSinglePagesAndRejectNonNumbers() {
        // "1-3" becomes the int pair {1, 3}, and "5" becomes a list holding 5, in input order.
        List<Object> parts = FragmentSplit.parseStringToArray("1-3,5");
        assertArrayEquals(new int[]{1, 3}, (int[]) parts.get(0));
        assertEquals(Collections.singletonList(5), parts.get(1));
        // A non-number throws NumberFormatException instead of being skipped.
        assertThrows(NumberFormatException.class, () -> FragmentSplit.parseStringToArray("1-x"));
    }

    @Test
    public void splitDialogRefusesRangesOutsideTheRulesAndAFixedCountSplitsOffTheFirstPages() throws Exception {
        DialogSplitPdf dialog = splitDialog();
        EditText input = dialog.requireView().findViewById(R.id.text_input_edit_text);
        TextInputLayout layout = dialog.requireView().findViewById(R.id.text_input_layout);
        String rule = context.getString(R.string.do_not_follow_the_rules);
        // In turn, these are a reversed range, a page past the third, overlapping parts, an open
        // range and a letter. String.valueOf turns a missing error into "null", so a wrongly
        // accepted input fails with that input as the message.
        for (String wrong : new String[]{"3-1", "1,4", "1-2,2", "1-", "a"}) {
            input.setText(wrong);
            assertEquals(wrong, rule, String.valueOf(layout.getError()));
        }
        tap(dialog, R.id.btn_continue_of_dialog_add_watermark);
        // Continuing while the input breaks the rules opens no split screen.
        assertNull(find(main.getSupportFragmentManager(), FragmentSplit.class));
        // The second tab splits off a fixed count: 4 is more than the three pages, and 0 selects
        // nothing, so both are refused.
        tap(((TabLayout) dialog.requireView().findViewById(R.id.tab_layout)).getTabAt(1).view);
        input.setText("4");
        assertEquals(rule, String.valueOf(layout.getError()));
        input.setText("0");
        assertEquals(rule, String.valueOf(layout.getError()));
        input.setText("2");
        // A count of 2 writes one file with the first two pages, red and green.
        assertEquals("RG|", split(dialog));
    }

    @Test
    public void lockFromToolsTabEncryptsThePickedPdfInPlaceAndPullingTwiceListsEachFileOnce() throws Exception {
        File report = makePdf(external("Download/report.pdf"), new int[]{Color.WHITE, Color.WHITE}, "Page A", "Page B");
        makePdf(external("Download/notes.pdf"), new int[]{Color.WHITE}, "Notes");
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(shown(FragmentTools.class), R.id.ln_lock);
        FragmentSelectFile select = shown(FragmentSelectFile.class);
        // Waiting for notes.pdf ensures the first load has filled the list before its size is
        // taken.
        row(select, R.id.rcv_file_of_select_file, R.id.tv_name_file_of_item_file, "notes.pdf");
        RecyclerView list = select.requireView().findViewById(R.id.rcv_file_of_select_file);
        int count = list.getAdapter().getItemCount();
        int[] loads = {0};
        // Each finished load is expected to notify the adapter once, so onChanged calls count
        // completed loads.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loads[0]++;
            }
        });
        // a second pull while the first one's load still runs
        SwipeRefreshLayout swipe = select.requireView().findViewById(R.id.swipe_refresh_layout);
        // Reflection fetches the pull-to-refresh listener, so two refreshes can start back to back
        // without a gesture and overlap.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        waitFor("both loads", () -> loads[0] == 2);
        // After both loads, the list has the same size as after one, so overlapping loads leave
        // one row per file and no duplicates.
        assertEquals(count, list.getAdapter().getItemCount());

        tap(row(select, R.id.rcv_file_of_select_file, R.id.tv_name_file_of_item_file, "report.pdf").findViewById(R.id.cv_item_file));
        DialogLock lock = shown(DialogLock.class);
        ((EditText) lock.requireView().findViewById(R.id.edt_password)).setText("pw");
        tap(lock, R.id.btn_continue_of_dialog_add_watermark);
        // The path in the lock broadcast is the picked file itself, so the file is encrypted in
        // place.
        assertEquals(report, result("lock"));
        // Loading with "pw" and reading both pages shows the encrypted file keeps its content.
        try (PDDocument pdf = PDDocument.load(report, "pw")) {
            assertTrue(pdf.isEncrypted());
            assertTrue(text(pdf, 1).contains("Page A") && text(pdf, 2).contains("Page B"));
        }
    }

    @Test
    public void textWatermarkFromToolsSheetPutsTheTextInItsSizeAndColourOnEveryPage() throws Exception {
        makePdf(external("Download/memo.pdf"), new int[]{Color.WHITE, Color.WHITE}, "Memo one", "Memo two");
        startFromLauncher();
        tap(shown(FragmentHome.class), R.id.fr_all_tools);
        tap(shown(DialogTools.class), R.id.ln_watermark);
        FragmentSelectFile select = shown(FragmentSelectFile.class);
        tap(row(select, R.id.rcv_file_of_select_file, R.id.tv_name_file_of_item_file, "memo.pdf").findViewById(R.id.cv_item_file));
        DialogAddWatermark dialog = shown(DialogAddWatermark.class);
        ((EditText) dialog.requireView().findViewById(R.id.edt_name_watermark_of_dialog_add_watermark)).setText("SECRET");
        tap(dialog, R.id.btn_continue_of_dialog_add_watermark);
        FragmentEditWatermark edit = shown(FragmentEditWatermark.class);
        SeekBar bar = edit.requireView().findViewById(R.id.seekbar_of_fragment_edit_watermark);
        // Each frame opens one setting on the shared seek bar, and the done icon closes it before
        // the next setting is opened.
        tap(edit, R.id.frame_font_size_of_fragment_edit_watermark);
        // 30 of 100 is expected to come out as a 30-point font, checked as "30 Tf" below.
        slide(bar, 30);
        tap(edit, R.id.img_done_of_fragment_edit_watermark);
        tap(edit, R.id.frame_color_of_fragment_edit_watermark);
        tap(edit, R.id.img_select_color_of_fragment_edit_watermark);
        DialogColorPicker picker = shown(DialogColorPicker.class);
        View palette = picker.requireView().findViewById(R.id.color_picker_view_of_dialog_color_picker);
        // A DOWN and UP at one point of the palette picks a colour. The preview's tint is read
        // back as the expected colour, so the check does not rest on a fixed value.
        drag(palette, palette.getWidth() * 0.3f, palette.getHeight() * 0.5f, palette.getWidth() * 0.3f, palette.getHeight() * 0.5f);
        int colour = picker.requireView().findViewById(R.id.view_color_preview_of_dialog_color_picker).getBackgroundTintList().getDefaultColor();
        tap(picker, R.id.img_done_of_dialog_color_picker);
        tap(edit, R.id.img_done_of_fragment_edit_watermark);
        tap(edit, R.id.frame_opacity_of_fragment_edit_watermark);
        // Opacity 40 of 100 is expected as a fill alpha of 0.4 in the page's graphics state.
        slide(bar, 40);
        tap(edit, R.id.img_done_of_fragment_edit_watermark);
        waitFor("preview", () -> edit.requireView().findViewById(R.id.frame_progress).getVisibility() == View.GONE);
        tap(edit, R.id.btn_save_of_fragment_edit_watermark);
        try (PDDocument pdf = PDDocument.load(result("watermark"))) {
            assertEquals(2, pdf.getNumberOfPages());
            assertTrue(text(pdf, 1).contains("Memo one") && text(pdf, 1).contains("SECRET"));
            assertTrue(text(pdf, 2).contains("Memo two") && text(pdf, 2).contains("SECRET"));
            // the watermark's operators: its font size and its colour (the page's own text is 24 pt black)
            List<String> used = operations(pdf.getPage(1));
            assertTrue(used.toString(), used.contains("30 Tf"));
            assertTrue(used.toString(), used.contains(Color.red(colour) + " " + Color.green(colour) + " " + Color.blue(colour) + " rg"));
            PDResources resources = pdf.getPage(1).getResources();
            // makePdf adds no graphics states, so the first state name on the page belongs to the
            // watermark.
            COSName state = resources.getExtGStateNames().iterator().next();
            assertEquals(0.4f, resources.getExtGState(state).getNonStrokingAlphaConstant(), 0.001f);
        }
    }

    @Test
    public void textWatermarkColourTapsReplaceEachOtherAndTheSavedFileHasOneMarkOfTheLast() throws Exception {
        makePdf(external("Download/memo.pdf"), new int[]{Color.WHITE}, "Memo one");
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(shown(FragmentTools.class), R.id.ln_watermark);
        FragmentSelectFile select = shown(FragmentSelectFile.class);
        tap(row(select, R.id.rcv_file_of_select_file, R.id.tv_name_file_of_item_file, "memo.pdf").findViewById(R.id.cv_item_file));
        DialogAddWatermark dialog = shown(DialogAddWatermark.class);
        ((EditText) dialog.requireView().findViewById(R.id.edt_name_watermark_of_dialog_add_watermark)).setText("SECRET");
        tap(dialog, R.id.btn_continue_of_dialog_add_watermark);
        FragmentEditWatermark edit = shown(FragmentEditWatermark.class);
        View progress = edit.requireView().findViewById(R.id.frame_progress);
        tap(edit, R.id.frame_color_of_fragment_edit_watermark);
        // Red is tapped and then blue, each after the previous preview has finished rendering; the
        // saved page should carry only the blue mark.
        for (int swatch : new int[]{R.id.view_red_color_of_fragment_edit_watermark, R.id.view_blue_color_of_fragment_edit_watermark}) {
            waitFor("preview", () -> progress.getVisibility() == View.GONE);
            tap(edit, swatch);
        }
        tap(edit, R.id.img_done_of_fragment_edit_watermark);
        waitFor("preview", () -> progress.getVisibility() == View.GONE);
        tap(edit, R.id.btn_save_of_fragment_edit_watermark);
        try (PDDocument pdf = PDDocument.load(result("watermark"))) {
            List<String> used = operations(pdf.getPage(0));
            // "0 0 255 rg" must be present and "255 0 0 rg" absent. The page's black text gives "0
            // 0 0 rg", and the white fill gives "255 255 255 rg".
            assertTrue(used.toString(), used.contains("0 0 255 rg") && !used.contains("255 0 0 rg"));
        }
    }

    @Test
    public void colourPickerScreenPaintsItsBoxInThePickedColour() throws Exception {
        startFromLauncher();
        FragmentTestColorPicker screen = new FragmentTestColorPicker();
        // commitNow adds the screen into the main container at once, so its view exists on the
        // next line.
        main.getSupportFragmentManager().beginTransaction().add(R.id.frame_fragment_main2, screen).commitNow();
        ColorPickerView wheel = screen.requireView().findViewById(R.id.color_picker_view_of_test_colorpicker);
        // fireColorListener delivers red as if the user had picked it on the wheel.
        wheel.fireColorListener(Color.RED, true);
        View box = screen.requireView().findViewById(R.id.img_picker_of_test_colorpicker);
        assertEquals(Color.RED, ((ColorDrawable) box.getBackground()).getColor());
    }

    @Test
    public void imageWatermarkFromToolsTabStampsTheChosenImageInItsSizeOnEveryPage() throws Exception {
        makePdf(external("Download/memo.pdf"), new int[]{Color.WHITE, Color.WHITE}, "Memo one", "Memo two");
        makePng(external("Pictures/logo.png"), Color.MAGENTA);
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(shown(FragmentTools.class), R.id.ln_watermark);
        FragmentSelectFile select = shown(FragmentSelectFile.class);
        tap(row(select, R.id.rcv_file_of_select_file, R.id.tv_name_file_of_item_file, "memo.pdf").findViewById(R.id.cv_item_file));
        DialogAddWatermark dialog = shown(DialogAddWatermark.class);
        TabLayout tabs = dialog.requireView().findViewById(R.id.tab_layout_of_dialog_add_watermark);
        // The second tab switches the dialog from text to image watermark.
        tap(tabs.getTabAt(1).view);
        tap(dialog, R.id.btn_choose_image_of_dialog_add_watermark);
        FragmentChooseLogo choose = shown(FragmentChooseLogo.class);
        RecyclerView grid = choose.requireView().findViewById(R.id.rcv_of_fragment_select_logo);
        // the first tile is the gallery's empty entry, then the images
        waitFor("images", () -> grid.getChildCount() == 2);
        tap(grid.getChildAt(1).findViewById(R.id.cv_item_of_select_image));
        tap(choose, R.id.btn_continue_of_fragment_select_logo);
        FragmentEditLogo edit = shown(FragmentEditLogo.class);
        SeekBar bar = edit.requireView().findViewById(R.id.seekbar_of_fragment_edit_watermark);
        tap(edit, R.id.frame_rotate_of_fragment_edit_watermark);
        // Rotation is slid to the start of the bar before the size is set.
        slide(bar, 0);
        tap(edit, R.id.img_done_of_fragment_edit_watermark);
        tap(edit, R.id.frame_logo_size_of_fragment_edit_watermark);
        // size 20 of 100: the larger side is 50 + 250 * 0.2 = 100
        slide(bar, 20);
        tap(edit, R.id.img_done_of_fragment_edit_watermark);
        // The screen enables the bar again once the preview is ready, and saving waits for that.
        waitFor("preview", bar::isEnabled);
        tap(edit, R.id.btn_save_of_fragment_edit_watermark);
        try (PDDocument pdf = PDDocument.load(result("logo_mark"))) {
            assertEquals(2, pdf.getNumberOfPages());
            for (int i = 0; i < 2; i++) {
                PDImageXObject image = images(pdf.getPage(i)).get(0);
                // The 400 by 200 logo at size 20 is stamped at 100 by 50 on each page, keeping its
                // 2:1 shape.
                assertEquals(100, image.getWidth());
                assertEquals(50, image.getHeight());
                assertTrue(text(pdf, i + 1).contains(i == 0 ? "Memo one" : "Memo two"));
            }
        }
    }

    /** The signature pad for contract.pdf (plain pages A, B, C), opened from the Tools tab. */
    private FragmentFreeHand signaturePad() throws Exception {
        makePdf(external("Download/contract.pdf"), new int[]{Color.WHITE, Color.WHITE, Color.WHITE}, "Page A", "Page B", "Page C");
        // stamp.png is the only picture, so the gallery grid shows its empty entry plus this one
        // image, which gives two children.
        makePng(external("Pictures/stamp.png"), Color.MAGENTA);
        startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(shown(FragmentTools.class), R.id.fr_digital_signature);
        FragmentSelectFile select = shown(FragmentSelectFile.class);
        tap(row(select, R.id.rcv_file_of_select_file, R.id.tv_name_file_of_item_file, "contract.pdf").findViewById(R.id.cv_item_file));
        return shown(FragmentFreeHand.class);
    }

    /** The placing screen once its first page is shown. */
    private FragmentAddDigitalSignature placing() throws Exception {
        FragmentAddDigitalSignature place = shown(FragmentAddDigitalSignature.class);
        ViewPager pager = place.requireView().findViewById(R.id.viewpager);
        // The pager needs a laid-out width and at least one page child before it can be swiped or
        // stamped.
        waitFor("pager", () -> pager.getWidth() > 0 && pager.getChildCount() > 0);
        return place;
    }

    /** The RGB samples of an image of the page. */
    private static byte[] samples(PDImageXObject image) throws Exception {
        // createInputStream applies the stream's filters, so the bytes are the decoded samples,
        // three per pixel for an 8-bit RGB image.
        try (InputStream in = image.getStream().createInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void signatureFromToolsTabDrawnAndPlacedOnTheSecondPageIsSavedThere() throws Exception {
        FragmentFreeHand freeHand = signaturePad();
        // Blue is chosen as the ink colour before drawing.
        tap(freeHand, R.id.frame_color);
        tap(freeHand, R.id.view_blue_color);
        tap(freeHand, R.id.img_done);
        View pad = freeHand.requireView().findViewById(R.id.signature_view);
        // The first stroke runs through four points, from y 50 down to y 130, so its height is 80
        // px.
        drag(pad, 50, 50, 150, 120, 250, 60, 350, 130);
        drag(pad, 60, 200, 300, 210);
        // Undo, redo and undo again leave only the first stroke on the pad.
        tap(freeHand, R.id.ic_undo);
        tap(freeHand, R.id.ic_redo);
        tap(freeHand, R.id.ic_undo);
        tap(freeHand, R.id.btn_save);
        FragmentAddDigitalSignature place = placing();
        ViewPager pager = place.requireView().findViewById(R.id.viewpager);
        float w = pager.getWidth(), h = pager.getHeight() / 2f;
        // A right-to-left finger swipe across most of the pager's width moves it to the next page,
        // index 1.
        drag(pager, w * 0.9f, h, w * 0.6f, h, w * 0.3f, h, w * 0.1f, h);
        waitFor("second page", () -> pager.getCurrentItem() == 1);
        tap(place, R.id.img_add);
        tap(place, R.id.btn_save);
        try (PDDocument pdf = PDDocument.load(result("signature"))) {
            assertEquals(3, pdf.getNumberOfPages());
            // Only the page shown when adding, index 1, may get the image.
            assertEquals(0, images(pdf.getPage(0)).size());
            assertEquals(0, images(pdf.getPage(2)).size());
            PDImageXObject ink = images(pdf.getPage(1)).get(0);
            // the second stroke was undone (redone, undone again): the ink spans the first stroke's 80 px rise only
            assertTrue("ink height " + ink.getHeight(), ink.getHeight() < 130);
            byte[] rgb = samples(ink);
            int blue = 0;
            for (int i = 0; i < rgb.length; i += 3) {
                // Counts only clearly blue triples, such as 0, 0, 255; more than 100 of them shows
                // the blue ink colour was used.
                if ((rgb[i] & 0xff) < 60 && (rgb[i + 1] & 0xff) < 60 && (rgb[i + 2] & 0xff) > 200) blue++;
            }
            assertTrue("blue samples " + blue, blue > 100);
            // text counts from 1, so page 2 is the index-1 page, which must still read "Page B".
            assertTrue(text(pdf, 2).contains("Page B"));
        }
    }

    @Test
    public void signatureFromAGalleryImageIsSavedOnTheShownPage() throws Exception {
        // Cancelling the pad leads to the gallery of pictures instead.
        tap(signaturePad(), R.id.btn_cancel);
        FragmentChooseLogo choose = shown(FragmentChooseLogo.class);
        RecyclerView grid = choose.requireView().findViewById(R.id.rcv_of_fragment_select_logo);
        waitFor("images", () -> grid.getChildCount() == 2);
        tap(grid.getChildAt(1).findViewById(R.id.cv_item_of_select_image));
        tap(choose, R.id.btn_continue_of_fragment_select_logo);
        FragmentAddDigitalSignature place = placing();
        // Without a swipe, the first page stays shown, so the image goes on page index 0.
        tap(place, R.id.img_add);
        tap(place, R.id.btn_save);
        try (PDDocument pdf = PDDocument.load(result("signature"))) {
            assertEquals(0, images(pdf.getPage(1)).size());
            byte[] rgb = samples(images(pdf.getPage(0)).get(0));
            // The first sample triple is stamp.png's magenta, 255, 0, 255, so the gallery image
            // was placed unchanged in colour.
            assertEquals(255, rgb[0] & 0xff);
            assertEquals(0, rgb[1] & 0xff);
            assertEquals(255, rgb[2] & 0xff);
        }
    }
}
