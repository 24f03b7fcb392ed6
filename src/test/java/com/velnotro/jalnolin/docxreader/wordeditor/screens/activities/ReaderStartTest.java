/*
 * Starts the reader as its launcher would and follows it through each screen. Static helpers write
 * files under external storage, convert them with LibreOffice, step the main looper and find
 * views. ReaderScreensTest reuses the same helpers. Each screen change is followed the same way:
 * the test polls the current activity for its next started intent, checks the target class, and
 * builds that activity from the intent. Calls must therefore go in order: an activity has to start
 * the next one before `next` can find it. The tests cover the home lists, the recent list, the row
 * popup menu, the viewer, and documents handed over by other apps through view intents.
 */
package com.velnotro.jalnolin.docxreader.wordeditor.screens.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.jalnolin.docxreader.wordeditor.R;
import com.jalnolin.docxreader.wordeditor.host.MediaStoreProvider;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderExcelFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderPptFragment;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.fragments.FileReaderTxtFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The reader from its launcher: splash, home lists, the row menu, the viewer, documents sent by other apps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h2000dp")
public class ReaderStartTest {
    /**
     * A flat ODF presentation with one page holding the text "Slides". LibreOffice can turn it
     * into a pptx for the presentation lists.
     */
    static final String FODP = "<?xml version=\"1.0\"?><office:document xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\""
            + " xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" xmlns:text=\"urn:oasis:names:tc:opendocument:xmlns:text:1.0\""
            + " office:mimetype=\"application/vnd.oasis.opendocument.presentation\"><office:body><office:presentation>"
            + "<draw:page><draw:frame><draw:text-box><text:p>Slides</text:p></draw:text-box></draw:frame></draw:page>"
            + "</office:presentation></office:body></office:document>";

    private final Context context = RuntimeEnvironment.getApplication();

    /** Writes a text file under external storage. */
    static File write(String path, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** Converts a source file with LibreOffice headless into the same folder; returns the result. */
    static File soffice(File source, String format) throws Exception {
        // Uses its own LibreOffice profile directory under /tmp, and merges stderr into stdout so
        // a single stream carries all the output.
        Process p = new ProcessBuilder("soffice", "-env:UserInstallation=file:///tmp/reader-test-lo", "--headless",
                "--convert-to", format, "--outdir", source.getParent(), source.getPath()).redirectErrorStream(true).start();
        // Reads the output to its end, so the process cannot block on a full pipe before it exits.
        p.getInputStream().readAllBytes();
        // The result of the wait is ignored. A failed or slow conversion is caught by the length
        // check below instead.
        p.waitFor(120, TimeUnit.SECONDS);
        String name = source.getName();
        // Keeps the name up to and including its last dot and appends the format, so budget.csv
        // with "xlsx" gives budget.xlsx. A name with no dot becomes just the format.
        File out = new File(source.getParent(), name.substring(0, name.lastIndexOf('.') + 1) + format);
        assertTrue(out.getPath(), out.length() > 0);
        // Removes the source, so only the converted file is listed. For example, letter.txt turned
        // into docx must not show in the text list.
        source.delete();
        return out;
    }

    /**
     * Ten rounds of 200 ms looper time, about 2 s in total, with a short real sleep in each. The
     * sleep lets background threads post their results for the next round to run.
     */
    static void idle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The activity `from` started next (of the given class), built and shown. */
    static <T extends Activity> T next(Activity from, Class<T> type) throws InterruptedException {
        return started(from, type).get();
    }

    /**
     * Polls for up to 50 idle() rounds until `from` has started something. It then requires that
     * exact activity class, and builds it through create, start and resume with the started
     * intent.
     */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) throws InterruptedException {
        Intent intent = null;
        for (int i = 0; i < 50 && intent == null; i++) {
            idle();
            intent = shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("nothing started from " + from, intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> activity = Robolectric.buildActivity(type, intent).setup();
        idle();
        return activity;
    }

    /**
     * The splash must hand over to MainActivity and finish itself, so Back does not return to it.
     */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<MainActivity> main = started(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        return main;
    }

    static MainActivity startHome() throws InterruptedException {
        return launch().get();
    }

    /**
     * Finds the list inside the first fragment of the given class currently attached to the home
     * screen. It fails if no such fragment is there.
     */
    static <F extends Fragment> RecyclerView list(MainActivity main, Class<F> page) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView().findViewById(R.id.rcv_fragment_file_list);
            }
        }
        throw new AssertionError(page + " not shown");
    }

    /**
     * Collects the texts of visible TextViews, depth-first. A view that is not VISIBLE is skipped
     * together with all of its children.
     */
    static void texts(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** File names shown by a list's rows, top to bottom. */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txv_item_item_file__title);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    /**
     * Returns the first laid-out row whose title equals `name` exactly. If none matches, the error
     * lists the names that were shown.
     */
    static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.txv_item_item_file__title);
            if (title != null && title.getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(name + " not in " + names(list));
    }

    /** Taps a popup row (ItemFilePopup / PopupAlertDialog) of the latest popup window. */
    static void tapPopup(Object tagOrId) throws InterruptedException {
        // An Integer argument is looked up as a view id; anything else is used as a view tag.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        View root = popup.getContentView();
        View item = tagOrId instanceof Integer ? root.findViewById((Integer) tagOrId) : root.findViewWithTag(tagOrId);
        assertNotNull(tagOrId.toString(), item);
        item.performClick();
        idle();
    }

    @Test
    public void homeListsTheScannedDocumentsByTypeOnItsTabs() throws Exception {
        // Seeds one file per tab, plus a text file in a hidden folder that must not be listed.
        soffice(write("Documents/budget.csv", "Item,Cost\nRent,800\n"), "xlsx");
        soffice(write("Documents/Slides/deck.fodp", FODP), "pptx");
        write("notes.txt", "Shopping list");
        write(".hidden/secret.txt", "not listed");
        soffice(write("Documents/letter.txt", "Dear reader"), "docx");

        MainActivity main = startHome();
        // The splash read remote config, whose value here is its xml default.
        assertEquals("false", context.getSharedPreferences("reader_shared_prefs", Context.MODE_PRIVATE).getString("show_reward", null));
        assertEquals(List.of("budget.xlsx"), names(list(main, FileReaderExcelFragment.class)));
        main.findViewById(R.id.file_type_slide).performClick();
        idle();
        // The slide tab is page 1 of the home pager.
        assertEquals(1, ((androidx.viewpager.widget.ViewPager) main.findViewById(R.id.vpg_main_activity__office)).getCurrentItem());
        assertEquals(List.of("deck.pptx"), names(list(main, FileReaderPptFragment.class)));
        main.findViewById(R.id.file_type_txt).performClick();
        idle();
        assertEquals(List.of("notes.txt"), names(list(main, FileReaderTxtFragment.class)));
    }

    @Test
    public void openedDocumentsShowInTheViewerAndInTheRecentListNewestFirst() throws Exception {
        write("a.txt", "First text");
        write("b.txt", "Second text");
        ActivityController<MainActivity> home = launch();
        MainActivity main = home.get();
        RecyclerView texts = list(main, FileReaderTxtFragment.class);
        for (String name : new String[]{"a.txt", "b.txt"}) {
            row(texts, name).performClick();
            ViewEditorActivity viewer = next(main, ViewEditorActivity.class);
            assertEquals(name, ((TextView) viewer.findViewById(R.id.txv_activity_file_view__title)).getText().toString());
            assertEquals(name.equals("a.txt") ? "First text" : "Second text",
                    ((TextView) viewer.findViewById(R.id.body_text_view)).getText().toString());
            viewer.findViewById(R.id.imv_back).performClick();
            assertTrue(viewer.isFinishing());
        }
        // Pausing and resuming the home screen refreshes the recent list, which shows the file
        // opened last first.
        home.pause().resume();
        idle();
        assertEquals(List.of("b.txt", "a.txt"), names(main.findViewById(R.id.fileListView)));
        // Opening a.txt again moves it back to the top of the recent list.
        row(main.findViewById(R.id.fileListView), "a.txt").performClick();
        next(main, ViewEditorActivity.class);
        home.pause().resume();
        idle();
        assertEquals(List.of("a.txt", "b.txt"), names(main.findViewById(R.id.fileListView)));
    }

    @Test
    public void rowMenuBookmarksSharesAndPinsAShortcutThatOpensTheFileThroughTheSplash() throws Exception {
        File notes = write("notes.txt", "Pinned notes");
        MainActivity main = startHome();
        RecyclerView texts = list(main, FileReaderTxtFragment.class);

        row(texts, "notes.txt").findViewById(R.id.imv_item_item_file__more__choose).performClick();
        // Bookmarking stores the file's absolute path in the reader_main preferences set.
        tapPopup("popupItemBookmark");
        assertTrue(context.getSharedPreferences("reader_main", Context.MODE_PRIVATE)
                .getStringSet("bookmark_paths", null).contains(notes.getAbsolutePath()));

        row(texts, "notes.txt").findViewById(R.id.imv_item_item_file__more__choose).performClick();
        tapPopup("popupItemShareFile");
        // Sharing starts a chooser that wraps an ACTION_SEND, whose stream is a content URI from
        // the app's provider. Reading through that URI must give the file's exact bytes.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri shared = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.word.convert.pdf.provider", shared.getAuthority());
        assertArrayEquals(Files.readAllBytes(notes.toPath()), context.getContentResolver().openInputStream(shared).readAllBytes());

        row(texts, "notes.txt").findViewById(R.id.imv_item_item_file__more__choose).performClick();
        tapPopup("popupItemCreateShortcut");
        List<ShortcutInfo> pinned = context.getSystemService(ShortcutManager.class).getPinnedShortcuts();
        assertEquals(1, pinned.size());
        // The pinned shortcut's intent goes through the splash, which opens the file straight in
        // the viewer.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, pinned.get(0).getIntent()).setup().get();
        ViewEditorActivity viewer = next(splash, ViewEditorActivity.class);
        assertEquals("Pinned notes", ((TextView) viewer.findViewById(R.id.body_text_view)).getText().toString());
    }

    @Test
    public void deleteFromTheRowMenuAsksFirstAndOnlyOkDeletesTheFileAndItsRow() throws Exception {
        File old = write("old.txt", "old");
        write("keep.txt", "keep");
        MainActivity main = startHome();
        RecyclerView texts = list(main, FileReaderTxtFragment.class);

        row(texts, "old.txt").findViewById(R.id.imv_item_item_file__more__choose).performClick();
        tapPopup("popupItemDelete");
        // Cancel closes the confirmation and leaves the file in place.
        tapPopup(R.id.dialog_cancel);
        assertTrue(old.exists());

        row(texts, "old.txt").findViewById(R.id.imv_item_item_file__more__choose).performClick();
        tapPopup("popupItemDelete");
        List<String> dialog = new ArrayList<>();
        texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), dialog);
        // The confirmation names the file it is about to delete.
        assertTrue(dialog.toString(), dialog.contains("old.txt"));
        tapPopup(R.id.dialog_ok);
        // OK deletes the file and drops its row, leaving only keep.txt.
        assertFalse(old.exists());
        assertEquals(List.of("keep.txt"), names(texts));
    }

    @Test
    public void documentSentByAnotherAppIsCopiedToTheCacheAndOpened() throws Exception {
        MediaStoreProvider.install();
        File sent = soffice(write("Download/sent.txt", "Sent by mail"), "docx");
        Uri content;
        try (Cursor c = context.getContentResolver().query(Uri.parse("content://media/external/file"),
                new String[]{"_id"}, "_display_name = ?", new String[]{"sent.docx"}, null)) {
            assertTrue(c.moveToFirst());
            content = Uri.parse("content://media/external/file/" + c.getLong(0));
        }
        File mailed = write("Download/mailed.txt", "Sent as file");
        // Covers a content URI with a docx type and a file URI with a text type. Both must resolve
        // to HandleFileActivity.
        for (Uri uri : new Uri[]{content, Uri.fromFile(mailed)}) {
            Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, uri == content
                    ? "application/vnd.openxmlformats-officedocument.wordprocessingml.document" : "text/plain");
            assertEquals(HandleFileActivity.class.getName(), context.getPackageManager().resolveActivity(view, 0).activityInfo.name);
            HandleFileActivity handle = Robolectric.buildActivity(HandleFileActivity.class, view).setup().get();
            ViewEditorActivity viewer = next(handle, ViewEditorActivity.class);
            assertTrue(handle.isFinishing()); // Back from the viewer returns to the sending app
            File copy = new File(viewer.getIntent().getData().getPath());
            // Either kind of URI is copied into the cache's documents folder, with the same bytes
            // and the same file name shown as the title.
            assertEquals(new File(context.getCacheDir(), "documents").getCanonicalPath(), copy.getParentFile().getCanonicalPath());
            assertArrayEquals(Files.readAllBytes((uri == content ? sent : mailed).toPath()), Files.readAllBytes(copy.toPath()));
            assertEquals(copy.getName(), ((TextView) viewer.findViewById(R.id.txv_activity_file_view__title)).getText().toString());
        }
    }

    @Test
    public void viewIntentWithoutTypeOrWithAnUnreadableDocumentClosesWithoutOpening() throws Exception {
        // The first intent has no MIME type; the second points at a file that does not exist.
        Intent[] intents = {
                new Intent(Intent.ACTION_VIEW, Uri.fromFile(write("x.txt", "x"))),
                new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(new File("/nowhere/gone.docx")), "application/msword")};
        for (Intent intent : intents) {
            HandleFileActivity handle = Robolectric.buildActivity(HandleFileActivity.class, intent).setup().get();
            idle();
            // In both cases the handler finishes without starting the viewer or any other
            // activity.
            assertTrue(handle.isFinishing());
            assertNull(shadowOf(handle).getNextStartedActivity());
        }
    }
}
