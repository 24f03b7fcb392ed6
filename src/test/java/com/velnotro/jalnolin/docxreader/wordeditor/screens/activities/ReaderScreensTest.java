/*
 * Drives the reader's screens from the home activity, using the shared helpers in ReaderStartTest.
 * Those helpers seed files, convert them with LibreOffice, step the main looper and follow each
 * started activity. The tests open a template from each create screen and check that the viewer
 * gets a byte-for-byte copy. They also drive the editor menu's toolbar, font-size and font-name
 * wheels, and reach the slide-show and save-path screens. The premium screen is covered twice:
 * once with prices injected through the billing.catalog system property, and once with a purchase
 * handed to the billing listener. The tall screen qualifier gives the lists and grids room to lay
 * out their rows.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.FODP;
import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.idle;
import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.list;
import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.next;
import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.row;
import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.soffice;
import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.startHome;
import static com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ReaderStartTest.write;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.jalnolin.docxreader.wordeditor.R;
import com.jalnolin.docxreader.wordeditor.databinding.ActivityPremium2Binding;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.custom_view.WheelView;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderExcelFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderPptFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.utils.Prefs;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Collections;
import java.util.zip.ZipFile;

/** The reader's templates, editor menu, premium, save-path and slide-show screens, from its launcher. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ReaderScreensTest {
    /**
     * Robolectric's Application, used for assets and preferences.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // The premium-price test sets this system property, and properties outlive a test.
        // Clearing it here stops the prices leaking into other tests.
        System.clearProperty("billing.catalog");
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals `text`. Returns
     * null when nothing matches, so callers assert on the result.
     */
    private static View byText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = byText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Clicks and then lets the main looper and background work settle, so the next assertion sees
     * the click's effects.
     */
    private static void tap(Activity activity, int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        idle();
    }

    /** A finger tap on the wheel, `rows` rows below its highlighted middle row. */
    private static void tapWheel(WheelView wheel, int rows) throws InterruptedException {
        // Assumes each wheel row takes a fifth of its height. With a height of 500 and rows = 1, y
        // = 250 + 100 = 350, the row just below the middle.
        float y = wheel.getHeight() / 2f + rows * wheel.getHeight() / 5f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point, 50 ms apart, form a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    @Test
    public void eachCreateScreenShowsItsTemplatesAndOpensACopyOfTheChosenOneInTheViewer() throws Exception {
        MainActivity main = startHome();
        // Each case holds the create button, the tile's label, the asset the copy must equal, and
        // a zip entry that marks it as a real docx, xlsx or pptx package.
        Object[][] cases = {{R.id.item1, "Resume.docx", "template-docx-a.docx", "word/document.xml"},
                {R.id.item2, "Invoice.xlsx", "template-xlsx-b.xlsx", "xl/workbook.xml"},
                {R.id.item3, "Dark II.pptx", "template-pptx-a.pptx", "ppt/presentation.xml"}};
        for (Object[] c : cases) {
            tap(main, (Integer) c[0]);
            View grid = main.findViewById(R.id.fragment_container);
            View tile = byText(grid, (String) c[1]);
            assertNotNull((String) c[1], tile);
            // The label is a child of the clickable grid item, which also holds the thumbnail
            // checked next.
            View item = (View) tile.getParent();
            assertNotNull(((ImageView) item.findViewById(R.id.imv_item_file__create_file)).getDrawable());
            item.performClick();
            ViewEditorActivity viewer = next(main, ViewEditorActivity.class);
            File created = new File(viewer.getIntent().getData().getPath());
            // The opened file must be an exact copy of the template asset, not a newly generated
            // document.
            assertArrayEquals(context.getAssets().open((String) c[2]).readAllBytes(), Files.readAllBytes(created.toPath()));
            try (ZipFile zip = new ZipFile(created)) {
                assertNotNull(zip.getEntry((String) c[3]));
            }
            assertEquals(created.getName(), text(viewer, R.id.txv_activity_file_view__title));
        }
    }

    @Test
    public void editorMenuInTheViewerTakesActionsAndFontChoicesBackToTheDocument() throws Exception {
        // LibreOffice turns the CSV into sheet.xlsx, so the Excel list has a real workbook to
        // open.
        soffice(write("Documents/sheet.csv", "A,B\n1,2\n"), "xlsx");
        MainActivity main = startHome();
        row(list(main, FileReaderExcelFragment.class), "sheet.xlsx").performClick();
        ViewEditorActivity viewer = next(main, ViewEditorActivity.class);
        tap(viewer, R.id.editTab);
        tap(viewer, R.id.iv_action_bold);
        // The expected toasts are the exact strings the editor shows, spelling included.
        assertEquals("BOILD", ShadowToast.getTextOfLatestToast());
        tap(viewer, R.id.paste_button);
        assertEquals("PASTE", ShadowToast.getTextOfLatestToast());

        assertEquals("13", text(viewer, R.id.tv_font_size));
        tap(viewer, R.id.ll_font_size);
        WheelView wheel = viewer.findViewById(R.id.wheel);
        // The font-size menu shows 13, yet its wheel opens on the first entry, "6 pt".
        assertEquals("6 pt", wheel.getAdapter().getItem(wheel.getCurrentItem()));
        // A tap one row below the middle moves the wheel to the next entry, "8 pt", which Done
        // then applies.
        tapWheel(wheel, 1);
        tap(viewer, R.id.done_button);
        assertNull(viewer.findViewById(R.id.wheel));
        assertEquals("8 pt", text(viewer, R.id.tv_font_size));

        tap(viewer, R.id.tv_font_name);
        wheel = viewer.findViewById(R.id.wheel);
        // The font-name wheel needs no Done button: a tap two rows down scrolls it, and a tap on
        // the middle row picks the name and closes the wheel.
        tapWheel(wheel, 2);
        tapWheel(wheel, 0);
        assertNull(viewer.findViewById(R.id.wheel));
        assertEquals("Cambria", text(viewer, R.id.tv_font_name));

        // A new menu reads the document's font.
        tap(viewer, R.id.editTab);
        assertNull(viewer.findViewById(R.id.tv_font_size));
        tap(viewer, R.id.editTab);
        assertEquals("8", text(viewer, R.id.tv_font_size));
        assertEquals("Cambria", text(viewer, R.id.tv_font_name));
    }

    @Test
    public void presentationsStartTheSlideShowAndAnyDocumentTheSavePathScreen() throws Exception {
        // The flat ODF presentation is converted to deck.pptx for the slide list.
        soffice(write("Documents/deck.fodp", FODP), "pptx");
        write("notes.txt", "text");
        MainActivity main = startHome();
        tap(main, R.id.file_type_slide);
        row(list(main, FileReaderPptFragment.class), "deck.pptx").performClick();
        ViewEditorActivity viewer = next(main, ViewEditorActivity.class);
        tap(viewer, R.id.fullscreen_button);
        ShowSlideActivity slides = next(viewer, ShowSlideActivity.class);
        // The slide show receives the same file the viewer is showing.
        assertEquals("deck.pptx", slides.getIntent().getData().getLastPathSegment());
        // The viewer is still alive after the slide show started, so its save button can be tapped
        // next.
        tap(viewer, R.id.tv_save);
        next(viewer, SavePathActivity.class);

        tap(main, R.id.file_type_txt);
        row(list(main, com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderTxtFragment.class), "notes.txt").performClick();
        viewer = next(main, ViewEditorActivity.class);
        // A plain text document hides the slide-show and edit controls.
        assertEquals(View.GONE, viewer.findViewById(R.id.fullscreen_button).getVisibility());
        assertEquals(View.GONE, viewer.findViewById(R.id.editTab).getVisibility());
    }

    @Test
    public void premiumScreenTurnsItsCarouselHighlightsThePlanShowsPricesAndSubscribesUnpaid() throws Exception {
        // Supplies the store prices for the three plans, which the premium screen formats below.
        System.setProperty("billing.catalog", "sub_month=$1.99;sub_six_month=$8.99;sub_year=$14.99");
        MainActivity main = startHome();
        tap(main, R.id.drawer_premium);
        PremiumActivity2 premium = next(main, PremiumActivity2.class);
        ActivityPremium2Binding binding = ActivityPremium2Binding.bind(premium.findViewById(android.R.id.content));
        // Only the monthly plan gets the "/month" suffix; the other two show the bare price.
        assertEquals("$1.99 /month", binding.tvPrice1.getText().toString());
        assertEquals("$8.99", binding.tvPrice2.getText().toString());
        assertEquals("$14.99", binding.tvPrice3.getText().toString());
        // Each idle() moves the looper on by about 2 s, so this waits up to 40 rounds for the
        // carousel to turn by itself before failing.
        for (int i = 0; i < 40 && binding.vpBanner.getCurrentItem() == 0; i++) {
            idle();
        }
        assertEquals(1, binding.vpBanner.getCurrentItem());

        // Choosing the third plan checks its box, unchecks the first, and swaps the two cards'
        // stroke colours.
        binding.preChoice3.performClick();
        assertTrue(binding.checkPre3.isChecked());
        assertFalse(binding.checkPre1.isChecked());
        assertEquals(premium.getColor(com.tejpratapsingh.pdfcreator.R.color.blue_300), binding.preChoice3.getStrokeColor());
        assertEquals(premium.getColor(com.tejpratapsingh.pdfcreator.R.color.grey_500), binding.preChoice1.getStrokeColor());

        // With an unpaid billing answer, subscribing leaves premium at 0 and keeps the screen
        // open.
        binding.subscribeNow.performClick();
        idle();
        assertEquals(0, new Prefs(context).getPremium());
        assertFalse(premium.isFinishing());
    }

    @Test
    public void aPurchaseSetsPremiumRestartsAtTheSplashAndTheListsLoseTheirAdRow() throws Exception {
        soffice(write("Documents/a.csv", "a\n1\n"), "xlsx");
        soffice(write("Documents/b.csv", "b\n2\n"), "xlsx");
        MainActivity main = startHome();
        RecyclerView.Adapter<?> rows = list(main, FileReaderExcelFragment.class).getAdapter();
        // Two workbooks give three rows: the ad row takes position 1, with view type 1.
        assertEquals(3, rows.getItemCount());
        assertEquals(1, rows.getItemViewType(1));

        tap(main, R.id.drawer_premium);
        PremiumActivity2 premium = next(main, PremiumActivity2.class);
        // The billing client is a private field, so it is read through reflection to reach its
        // purchases listener.
        Field field = PremiumActivity2.class.getDeclaredField("billingClient");
        field.setAccessible(true);
        // The store's answer to a purchase made by the user: only this test hands one in.
        ((BillingClient) field.get(premium)).getPurchasesUpdatedListener().onPurchasesUpdated(
                BillingResult.newBuilder().setResponseCode(BillingClient.BillingResponseCode.OK).build(),
                Collections.singletonList(new Purchase("token-1", Purchase.PurchaseState.PURCHASED)));
        idle();
        // A PURCHASED answer with an OK code sets premium to 1. The app then restarts at the
        // splash, and the new home's lists drop the ad row, leaving two file rows of type 0.
        assertEquals(1, new Prefs(context).getPremium());
        SplashActivity splash = next(premium, SplashActivity.class);
        MainActivity home = next(splash, MainActivity.class);
        rows = list(home, FileReaderExcelFragment.class).getAdapter();
        assertEquals(2, rows.getItemCount());
        assertEquals(0, rows.getItemViewType(1));
    }
}
