/*
 * Robolectric end-to-end tests for the document manager screens, driven through real taps on
 * views. Each test writes real PDF, text and office files into three directories with fixed
 * modification times, then starts the app through its splash activity. It then checks the rows
 * shown on the home, files, folder, search and recent screens, and the files on disk after rename,
 * lock, unlock, move and delete. Lists fill on background work, so polling helpers idle the main
 * looper until the expected rows appear. The settings test rebuilds the main activity for each
 * language. The permission test revokes storage access before start-up.
 */
package com.briteto.word.converter.presentation.view.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PermissionGroupInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.item.ItemFolder;
import com.briteto.word.converter.presentation.protect.ProtectUtils;
import com.briteto.word.converter.presentation.view.activity.NewMainActivity;
import com.briteto.word.converter.presentation.view.activity.NewSplashActivity;
import com.briteto.word.converter.presentation.view.dialog.DialogCreateFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogDeleteFile;
import com.briteto.word.converter.presentation.view.dialog.DialogDeleteFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogLanguage;
import com.briteto.word.converter.presentation.view.dialog.DialogLock;
import com.briteto.word.converter.presentation.view.dialog.DialogMenuFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogMenuOptionFile;
import com.briteto.word.converter.presentation.view.dialog.DialogRenameFile;
import com.briteto.word.converter.presentation.view.dialog.DialogRenameFolder;
import com.briteto.word.converter.presentation.view.dialog.DialogSortFile;
import com.briteto.word.converter.presentation.view.dialog.DialogUnlockPdf;
import com.google.android.material.tabs.TabLayout;
import com.jalnolin.docxreader.wordeditor.host.MediaStoreProvider;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.encryption.AccessPermission;
import com.tom_roush.pdfbox.pdmodel.encryption.StandardProtectionPolicy;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ViewEditorActivity;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.IFlexible;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

/**
 * Every test runs in its own Robolectric application, so the fields are set again by setUp each
 * time and are filled only once a test calls start().
 */
@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    private Context ctx;
    /**
     * The main activity under test; the settings and rotation tests swap this reference for a
     * rebuilt instance.
     */
    private NewMainActivity main;
    /**
     * Kept so the rotation test can recreate the same activity rather than building a new one.
     */
    private ActivityController<NewMainActivity> controller;
    /**
     * User folders under the app's files directory, converted output under the cache, and the
     * Documents directory of external storage. Tests place their files here so the app finds them
     * without any picker.
     */
    private File folders, converted, device;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        // Granting all-files access up front lets start() go straight to the lists. The permission
        // test revokes it again before it starts the app.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        MediaStoreProvider.install();
        // PDFBox on Android must load its resources before any PDDocument is created, which both
        // pdf() and the app's lock and unlock do.
        PDFBoxResourceLoader.init(ctx);
        folders = new File(ctx.getFilesDir(), "folders");
        converted = new File(ctx.getCacheDir(), "convert/download");
        device = new File(Environment.getExternalStorageDirectory(), "Documents");
        // Each directory is created before any test writes into it; new File alone creates nothing
        // on disk.
        folders.mkdirs();
        converted.mkdirs();
        device.mkdirs();
    }

    // ---- helpers ----

    private void start() {
        // The splash activity hands off to the main activity after a delay, so three seconds of
        // looper time are idled to let that start fire. The started intent is then reused so the
        // main activity gets the same extras it would on a device.
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        controller = Robolectric.buildActivity(NewMainActivity.class, next).setup();
        main = controller.get();
        idle();
    }

    private static void idle() {
        // Runs only the main-looper work that is already due, without moving the clock forward.
        ShadowLooper.idleMainLooper();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 100 times. Each pass sleeps 50 ms of wall time for background threads and
        // advances the looper 100 ms, so posted results are delivered. The final assert reports
        // "timed out" if the condition never held.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static File pdf(File dir, String name, long modified, String password) throws Exception {
        File file = new File(dir, name);
        // One blank page is the smallest document that PDFBox saves. With a password, the same
        // string is used as both owner and user password, so the app must ask for it to open the
        // file.
        try (PDDocument doc = new PDDocument()) {
            doc.addPage(new PDPage());
            if (password != null) {
                doc.protect(new StandardProtectionPolicy(password, password, new AccessPermission()));
            }
            doc.save(file);
        }
        // The time is set after the save has closed the file, because writing resets the
        // modification time to now.
        file.setLastModified(modified);
        return file;
    }

    private static File txt(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        try (FileWriter w = new FileWriter(file)) {
            w.write("some words");
        }
        file.setLastModified(modified);
        return file;
    }

    /** Real Word, Excel and PowerPoint files, made once with LibreOffice. */
    private static File office(String ext) throws Exception {
        // The converted files are cached in the JVM temp directory, so LibreOffice runs once per
        // extension across all tests and runs. Later calls just return the existing file.
        File dir = new File(System.getProperty("java.io.tmpdir"), "filemanager-office");
        File made = new File(dir, "doc." + ext);
        if (!made.exists()) {
            dir.mkdirs();
            // Each target is converted from a source LibreOffice can import: plain text becomes
            // docx, CSV becomes xlsx, and a one-page flat OpenDocument presentation becomes pptx.
            String src = ext.equals("docx") ? "doc.txt" : ext.equals("xlsx") ? "doc.csv" : "doc.fodp";
            Files.writeString(new File(dir, src).toPath(), ext.equals("pptx")
                    ? "<?xml version=\"1.0\"?><office:document xmlns:office=\"urn:oasis:names:tc:opendocument:xmlns:office:1.0\" "
                    + "xmlns:draw=\"urn:oasis:names:tc:opendocument:xmlns:drawing:1.0\" office:version=\"1.2\" "
                    + "office:mimetype=\"application/vnd.oasis.opendocument.presentation\"><office:body>"
                    + "<office:presentation><draw:page draw:name=\"p1\"/></office:presentation></office:body>"
                    + "</office:document>" : "words,1\n");
            // This needs soffice on the PATH; otherwise start() throws IOException. A failed or
            // timed-out conversion leaves no file, and copy() then fails with NoSuchFileException.
            new ProcessBuilder("soffice", "--headless", "--convert-to", ext, "--outdir", dir.getPath(), src)
                    .directory(dir).inheritIO().start().waitFor(60, TimeUnit.SECONDS);
        }
        return made;
    }

    /** A time n hours after a day a month ago, at 17 minutes 42 seconds (whole seconds, as MediaStore keeps them). */
    private static long hour(int n) {
        // Integer division drops the current hour's minutes, giving the start of the hour in
        // seconds. Thirty days are subtracted, then n hours plus 17 min 42 s are added. For
        // example, at 10:45 now, hour(3) is thirty days ago at 13:17:42. A larger n is always
        // newer, so the numbers fix the expected newest-first order.
        return (System.currentTimeMillis() / 3600000 * 3600 - 30 * 86400 + n * 3600 + 17 * 60 + 42) * 1000;
    }

    private static File copy(File from, File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        // No copy option is passed, so this throws FileAlreadyExistsException if the target name
        // is already taken.
        Files.copy(from.toPath(), file.toPath());
        file.setLastModified(modified);
        return file;
    }

    private Fragment shown(int container) {
        // frame_fragment_main holds the bottom-bar screens, and frame_fragment_main2 holds screens
        // pushed over them (folder detail, picker, search, recent files). Either returns null when
        // nothing is attached.
        return main.getSupportFragmentManager().findFragmentById(container);
    }

    private void tap(View v) {
        // Failing here on a missing view gives a clearer error than a NullPointerException from
        // performClick.
        assertNotNull(v);
        v.performClick();
        idle();
    }

    /** Names of the rows the list shows (its adapter's current, filtered items). */
    private static List<String> rows(RecyclerView rv) {
        List<String> names = new ArrayList<>();
        // getCurrentItems holds the filtered list, so a type tab or search query narrows what is
        // returned. Any item that is not an ItemFile is cast to ItemFolder, so another item type
        // would throw ClassCastException.
        for (IFlexible item : ((FlexibleAdapter<IFlexible>) rv.getAdapter()).getCurrentItems()) {
            names.add(item instanceof ItemFile ? ((ItemFile) item).getFileOffice().getName()
                    : "[" + ((ItemFolder) item).getFileOffice().getName() + "]");
        }
        return names;
    }

    /** Waits for the list (the adapter filters and updates on a background task) to show these rows. */
    private static void assertRows(List<String> expected, Supplier<List<String>> shown) throws InterruptedException {
        // Allows at most 40 polls, about two seconds of wall time, before the final assertEquals
        // reports the difference.
        for (int i = 0; i < 40 && !expected.equals(shown.get()); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(expected, shown.get());
    }

    private static View row(RecyclerView rv, int pos) {
        // Robolectric does no layout pass by itself, so the list is measured and laid out by hand
        // at 1000 by 4000 pixels after scrolling. Without this, findViewHolderForAdapterPosition
        // returns null and the itemView access throws.
        rv.scrollToPosition(pos);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1000, 4000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** The user pulls the list down. */
    private static void refresh(View root) throws Exception {
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe_refresh_layout);
        // The private listener field is read by reflection to fire the same callback a pull
        // gesture triggers. A library build that renames the field makes this throw
        // NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        idle();
    }

    @SuppressWarnings("unchecked")
    private static <T extends DialogFragment> T dialog(Fragment host, Class<T> type) {
        // The last match in the child fragment list is kept, so when an earlier dialog of the same
        // type is still listed, the later one wins. The assert fails with the type's name if none
        // is found.
        T last = null;
        for (Fragment f : host.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                last = (T) f;
            }
        }
        assertNotNull("no " + type.getSimpleName(), last);
        return last;
    }

    // ---- home ----

    @Test
    public void homeListsFolderAndConvertedFilesNewestFirstAndOpensUnlocksShares() throws Exception {
        // notes.txt sits inside the Work folder yet is expected among the home rows, next to the
        // converted files, all sorted by the times 3, 2 and 1.
        File work = new File(folders, "Work");
        work.mkdirs();
        txt(work, "notes.txt", hour(1));
        File report = pdf(converted, "report.pdf", hour(3), null);
        File secret = pdf(converted, "secret.pdf", hour(2), "pw");
        start();
        Fragment home = shown(R.id.frame_fragment_main);
        RecyclerView rv = home.getView().findViewById(R.id.recyclerview);
        assertRows(List.of("report.pdf", "secret.pdf", "notes.txt"), () -> rows(rv));

        tap(row(rv, 0));
        // Tapping an unlocked row starts the editor activity with the file's path as data.
        Intent viewer = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(report.getPath(), viewer.getData().getPath());

        tap(row(rv, 0).findViewById(R.id.img_share_item_file_of_fragment_file));
        // The share button starts a chooser, and the real send intent is nested in its
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.word.convert.pdf.provider", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertEquals("application/pdf", share.getType());

        // While secret.pdf is password-protected, its row hides the options menu, and tapping the
        // row asks for the password instead.
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.img_menu_item_file_of_fragment_file).getVisibility());
        tap(row(rv, 1));
        password(home, DialogUnlockPdf.class, "pw");
        // Unlocking runs in the background, so the test first waits for the file on disk and then
        // for the row to show its menu again.
        await(() -> !locked(secret));
        await(() -> row(rv, 1).findViewById(R.id.img_menu_item_file_of_fragment_file).getVisibility() == View.VISIBLE);
        tap(row(rv, 1).findViewById(R.id.img_menu_item_file_of_fragment_file));
        assertEquals("secret.pdf", ((TextView) dialog(home, DialogMenuOptionFile.class).getView()
                .findViewById(R.id.tv_name_file_of_dialog_menu_option_file)).getText().toString());

        // Dated a minute in the future so this file sorts first. secret.pdf now sorts ahead of
        // report.pdf because unlocking rewrote it, giving it a current time instead of hour(2).
        txt(converted, "later.txt", System.currentTimeMillis() + 60_000);
        refresh(home.getView());
        assertRows(List.of("later.txt", "secret.pdf", "report.pdf", "notes.txt"), () -> rows(rv));
    }

    // ---- files tab ----

    private RecyclerView openFilesTab() throws Exception {
        // The files tab attaches its adapter only after loading, so callers receive a list that
        // already has one.
        start();
        tap(main.findViewById(R.id.rl_fragment_files));
        RecyclerView rv = shown(R.id.frame_fragment_main).getView().findViewById(R.id.rcv_of_fragment_file);
        await(() -> rv.getAdapter() != null);
        return rv;
    }

    /** Work/ (notes.txt), converted report.pdf, device plan.docx, sheet.xlsx, slides.pptx, paper.pdf, memo.txt. */
    private void someFiles() throws Exception {
        // The times run 7 down to 2 outside Work, so the newest-first file order is report, plan,
        // Sheet, slides, paper, memo. The capital S in Sheet.xlsx tests case handling in the A-Z
        // sort.
        File work = new File(folders, "Work");
        work.mkdirs();
        txt(work, "notes.txt", hour(1));
        pdf(converted, "report.pdf", hour(7), null);
        copy(office("docx"), device, "plan.docx", hour(6));
        copy(office("xlsx"), device, "Sheet.xlsx", hour(5));
        copy(office("pptx"), device, "slides.pptx", hour(4));
        pdf(device, "paper.pdf", hour(3), null);
        txt(device, "memo.txt", hour(2));
    }

    /**
     * The files tab shows the folder first, then converted and device files together, newest
     * first. notes.txt inside Work does not appear as a row here.
     */
    @Test
    public void filesTabListsFoldersConvertedAndDeviceDocumentsWithTotalAndRefresh() throws Exception {
        someFiles();
        RecyclerView rv = openFilesTab();
        assertEquals(List.of("[Work]", "report.pdf", "plan.docx", "Sheet.xlsx", "slides.pptx", "paper.pdf", "memo.txt"),
                rows(rv));
        View root = shown(R.id.frame_fragment_main).getView();
        TextView total = root.findViewById(R.id.tv_num_file_of_fragment_file);
        // In this data the total matches the row count, 7 here and 8 after the refresh.
        assertEquals("Total: 7 files", total.getText().toString());
        // a device document shows its hour and minutes
        String date = ((TextView) row(rv, 2).findViewById(R.id.tv_date_time_item_file_of_item_file)).getText().toString();
        // hour() always puts the minutes at 17, so a date ending in ":17" shows the time was taken
        // from the file's modification time.
        assertTrue(date, date.endsWith(":17"));

        // hour(8) is newer than every other file, so after a refresh added.txt lands at index 1,
        // just below the folder.
        txt(device, "added.txt", hour(8));
        refresh(root);
        await(() -> rows(rv).size() == 8);
        assertEquals("added.txt", rows(rv).get(1));
        assertEquals("Total: 8 files", total.getText().toString());
    }

    private void sortBy(int checkbox) {
        // Opens the sort dialog from the toolbar icon and ticks one of its checkboxes, which
        // applies that order to the list.
        tap(main.findViewById(R.id.img_sort_file_of_fragment_file));
        tap(dialog(shown(R.id.frame_fragment_main), DialogSortFile.class).getView().findViewById(checkbox));
    }

    private static List<String> fileRows(RecyclerView rv) {
        List<String> names = rows(rv);
        // Folder rows are dropped so the sort checks compare only file order.
        names.removeIf(n -> n.startsWith("["));
        return names;
    }

    /**
     * Oldest follows the hour() values 2 up to 7. A-Z places Sheet.xlsx between report and slides,
     * which shows case is ignored; by code point, "Sheet" would come first.
     */
    @Test
    public void filesTabSortsInFourOrders() throws Exception {
        someFiles();
        RecyclerView rv = openFilesTab();
        sortBy(R.id.checkbox_oldest_of_filter_file);
        assertRows(List.of("memo.txt", "paper.pdf", "slides.pptx", "Sheet.xlsx", "plan.docx", "report.pdf"), () -> fileRows(rv));
        sortBy(R.id.checkbox_a_z_of_sort_file);
        assertRows(List.of("memo.txt", "paper.pdf", "plan.docx", "report.pdf", "Sheet.xlsx", "slides.pptx"), () -> fileRows(rv));
        sortBy(R.id.checkbox_z_a_of_sort_file);
        assertRows(List.of("slides.pptx", "Sheet.xlsx", "report.pdf", "plan.docx", "paper.pdf", "memo.txt"), () -> fileRows(rv));
        sortBy(R.id.checkbox_newest_of_filter_file);
        // Switching back to newest also puts the folder row back first, so the full rows are
        // compared.
        assertRows(List.of("[Work]", "report.pdf", "plan.docx", "Sheet.xlsx", "slides.pptx", "paper.pdf", "memo.txt"), () -> rows(rv));
        tab(5);
        sortBy(R.id.checkbox_oldest_of_filter_file);
        // On the PDF tab only paper.pdf, hour(3), and report.pdf, hour(7), remain, oldest first.
        assertRows(List.of("paper.pdf", "report.pdf"), () -> fileRows(rv));
        tab(0);
        // Returning to the All tab keeps the oldest-first order, so the sort choice outlives the
        // tab change.
        assertRows(List.of("memo.txt", "paper.pdf", "slides.pptx", "Sheet.xlsx", "plan.docx", "report.pdf"), () -> fileRows(rv));
    }

    private void tab(int i) {
        TabLayout tabs = main.findViewById(R.id.tab_layout_of_fragment_file);
        // Tabs are chosen by index. In these tests 0 shows all files, then 1 text, 2 Word, 3
        // Excel, 4 PowerPoint and 5 PDF.
        tap(tabs.getTabAt(i).view);
    }

    private static String folderCount(RecyclerView rv) {
        // Reads the count text on the folder row at position 0, which is the Work folder in these
        // tests.
        return ((TextView) row(rv, 0).findViewById(R.id.tv_num_file_of_item_folder)).getText().toString();
    }

    @Test
    public void typeTabsFilterRowsAndRecountFoldersAndDeleteRemovesTheTappedRow() throws Exception {
        someFiles();
        // With inner.docx added, Work holds one text and one Word file, so its count changes with
        // the tab.
        copy(office("docx"), new File(folders, "Work"), "inner.docx", hour(0));
        RecyclerView rv = openFilesTab();
        tab(1);
        assertRows(List.of("[Work]", "memo.txt"), () -> rows(rv));
        // Only notes.txt in Work matches the text tab. The Excel tab shows "0 file", with no
        // plural for zero.
        assertEquals("1 file", folderCount(rv));
        tab(2);
        assertRows(List.of("[Work]", "plan.docx"), () -> rows(rv));
        tab(3);
        assertRows(List.of("[Work]", "Sheet.xlsx"), () -> rows(rv));
        assertEquals("0 file", folderCount(rv));
        tab(4);
        assertRows(List.of("[Work]", "slides.pptx"), () -> rows(rv));
        tab(5);
        assertRows(List.of("[Work]", "report.pdf", "paper.pdf"), () -> rows(rv));

        // Row 2 on the PDF tab is paper.pdf, after the folder and report.pdf.
        tap(row(rv, 2).findViewById(R.id.img_menu_item_file_of_fragment_file));
        Fragment files = shown(R.id.frame_fragment_main);
        tap(dialog(files, DialogMenuOptionFile.class).getView().findViewById(R.id.ln_delete_file_of_dialog_menu_option_file));
        tap(dialog(files, DialogDeleteFile.class).getView().findViewById(R.id.btn_delete));
        assertFalse(new File(device, "paper.pdf").exists());
        assertRows(List.of("[Work]", "report.pdf"), () -> rows(rv));
        tab(0);
        // Going back to All shows the list without paper.pdf, and the folder counts both its files
        // again as "2 files".
        assertRows(List.of("[Work]", "report.pdf", "plan.docx", "Sheet.xlsx", "slides.pptx", "memo.txt"), () -> rows(rv));
        assertEquals("2 files", folderCount(rv));
    }

    // ---- folders ----

    private void createFolder(Fragment host, String name) {
        // Shared by the files tab and the move picker: it types the name into the create dialog
        // hosted by the given fragment and presses Create.
        DialogCreateFolder create = dialog(host, DialogCreateFolder.class);
        ((EditText) create.getView().findViewById(R.id.edt_name_of_dialog_create_folder)).setText(name);
        tap(create.getView().findViewById(R.id.btn_create_of_dialog_create_folder));
    }

    @Test
    public void foldersAreCreatedOpenedWithSortAndTabRenamedDeletedAndFilesMovedIntoThem() throws Exception {
        File work = new File(folders, "Work");
        work.mkdirs();
        pdf(work, "a.pdf", hour(1), null);
        pdf(work, "b.pdf", hour(2), null);
        txt(work, "aa.txt", hour(3));
        pdf(converted, "report.pdf", hour(4), null);
        RecyclerView rv = openFilesTab();
        Fragment files = shown(R.id.frame_fragment_main);
        sortBy(R.id.checkbox_a_z_of_sort_file);
        tab(5);
        tap(main.findViewById(R.id.img_create_folder_of_fragment_file));
        createFolder(files, "Bills");
        assertTrue(new File(folders, "Bills").isDirectory());
        assertRows(List.of("[Bills]", "[Work]", "report.pdf"), () -> rows(rv));
        tap(main.findViewById(R.id.img_create_folder_of_fragment_file));
        createFolder(files, "Work");
        // Creating a folder whose name exists shows a toast and adds no row.
        assertEquals("A folder with this name already exists", ShadowToast.getTextOfLatestToast());
        assertRows(List.of("[Bills]", "[Work]", "report.pdf"), () -> rows(rv));

        // move report.pdf into Bills, making a folder from the picker on the way
        tap(row(rv, 2).findViewById(R.id.img_menu_item_file_of_fragment_file));
        tap(dialog(files, DialogMenuOptionFile.class).getView().findViewById(R.id.ln_move_file_of_dialog_menu_option_file));
        Fragment picker = shown(R.id.frame_fragment_main2);
        RecyclerView folderList = picker.getView().findViewById(R.id.rcv_of_fragment_select_folder);
        tap(picker.getView().findViewById(R.id.img_create_folder_of_fragment_select_folder));
        createFolder(picker, "Taxes");
        // Creating Work again from the picker also adds nothing, and the picker keeps its three
        // folders.
        assertRows(List.of("[Taxes]", "[Work]", "[Bills]"), () -> rows(folderList));
        tap(picker.getView().findViewById(R.id.img_create_folder_of_fragment_select_folder));
        createFolder(picker, "Work");
        assertRows(List.of("[Taxes]", "[Work]", "[Bills]"), () -> rows(folderList));
        // Row 2 of the picker is Bills; its checkbox selects the move target before Save.
        tap(row(folderList, 2).findViewById(R.id.checkbox_select_folder));
        tap(picker.getView().findViewById(R.id.btn_save_of_fragment_select_folder));
        assertTrue(new File(folders, "Bills/report.pdf").exists());
        // The move takes the file out of the converted directory, so it leaves the files list and
        // counts as "1 file" on the Bills row.
        assertFalse(new File(converted, "report.pdf").exists());
        assertRows(List.of("[Taxes]", "[Bills]", "[Work]"), () -> rows(rv));
        assertEquals("1 file", ((TextView) row(rv, 1).findViewById(R.id.tv_num_file_of_item_folder)).getText().toString());

        // open Work with A-Z on the PDF tab
        tap(row(rv, 2));
        Fragment detail = shown(R.id.frame_fragment_main2);
        assertEquals("Work", ((TextView) detail.getView().findViewById(R.id.tv_name_of_detail_folder)).getText().toString());
        RecyclerView inside = detail.getView().findViewById(R.id.rcv_file_of_detail_folder);
        // aa.txt is hidden because the PDF tab filter carries into the folder, and A-Z puts a.pdf
        // before b.pdf.
        assertRows(List.of("a.pdf", "b.pdf"), () -> rows(inside));
        menu(detail, inside, 1, R.id.ln_delete_file_of_dialog_menu_option_file);
        tap(dialog(detail, DialogDeleteFile.class).getView().findViewById(R.id.btn_delete));
        assertFalse(new File(work, "b.pdf").exists());
        assertRows(List.of("a.pdf"), () -> rows(inside));
        tap(detail.getView().findViewById(R.id.img_back_of_detail_folder));
        // The back button removes the detail fragment, leaving the second container empty.
        assertEquals(null, shown(R.id.frame_fragment_main2));

        // the renamed folder opens with its file and is deleted from disk
        tap(row(rv, 1).findViewById(R.id.img_menu_of_item_folder));
        tap(dialog(files, DialogMenuFolder.class).getView().findViewById(R.id.ln_rename));
        DialogRenameFolder rename = dialog(files, DialogRenameFolder.class);
        ((EditText) rename.getView().findViewById(R.id.edt_new_name)).setText("Paid bills");
        tap(rename.getView().findViewById(R.id.btn_save));
        // Renaming moves the whole directory, so its file now sits under the new name.
        assertTrue(new File(folders, "Paid bills/report.pdf").exists());
        assertRows(List.of("[Taxes]", "[Paid bills]", "[Work]"), () -> rows(rv));
        tap(row(rv, 1));
        // The detail fragment is looked up again because opening the renamed folder attaches a new
        // one.
        assertRows(List.of("report.pdf"), () -> rows(shown(R.id.frame_fragment_main2).getView().findViewById(R.id.rcv_file_of_detail_folder)));
        tap(shown(R.id.frame_fragment_main2).getView().findViewById(R.id.img_back_of_detail_folder));

        tap(row(rv, 1).findViewById(R.id.img_menu_of_item_folder));
        tap(dialog(files, DialogMenuFolder.class).getView().findViewById(R.id.ln_delete));
        tap(dialog(files, DialogDeleteFolder.class).getView().findViewById(R.id.btn_delete));
        // Deleting the folder removes it from disk even though it still holds report.pdf.
        assertFalse(new File(folders, "Paid bills").exists());
        assertRows(List.of("[Taxes]", "[Work]"), () -> rows(rv));

        // the keyboard's Done key creates the folder as the button does
        tap(main.findViewById(R.id.img_create_folder_of_fragment_file));
        EditText name = dialog(files, DialogCreateFolder.class).getView().findViewById(R.id.edt_name_of_dialog_create_folder);
        name.setText("Keys");
        // Sends the Done key action straight to the field, the path the soft keyboard would take.
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle();
        assertTrue(new File(folders, "Keys").isDirectory());
        assertRows(List.of("[Keys]", "[Taxes]", "[Work]"), () -> rows(rv));
    }

    @Test
    public void aRowMenuOpenWhenTheScreenTurnsClosesAndTheListStays() throws Exception {
        pdf(converted, "report.pdf", hour(1), null);
        start();
        RecyclerView rv = shown(R.id.frame_fragment_main).getView().findViewById(R.id.recyclerview);
        assertRows(List.of("report.pdf"), () -> rows(rv));
        tap(row(rv, 0).findViewById(R.id.img_menu_item_file_of_fragment_file));
        dialog(shown(R.id.frame_fragment_main), DialogMenuOptionFile.class);
        // recreate() runs the full destroy and rebuild cycle of a screen rotation, so home and its
        // list are rebuilt from scratch.
        main = controller.recreate().get();
        idle();
        Fragment home = shown(R.id.frame_fragment_main);
        // Only dialogs still added count, since a stale instance could remain in the list without
        // being shown.
        assertTrue(home.getChildFragmentManager().getFragments().stream().noneMatch(f -> f instanceof DialogMenuOptionFile && f.isAdded()));
        RecyclerView turned = home.getView().findViewById(R.id.recyclerview);
        assertRows(List.of("report.pdf"), () -> rows(turned));
    }

    // ---- file actions ----

    private void menu(Fragment host, RecyclerView rv, int pos, int action) {
        // Opens the row's three-dot menu and taps one action in the option dialog that the host
        // shows.
        tap(row(rv, pos).findViewById(R.id.img_menu_item_file_of_fragment_file));
        tap(dialog(host, DialogMenuOptionFile.class).getView().findViewById(action));
    }

    private void password(Fragment host, Class<? extends DialogFragment> type, String password) {
        DialogFragment d = dialog(host, type);
        ((EditText) d.getView().findViewById(R.id.edt_password)).setText(password);
        // The lock and unlock dialogs share the same password field id and the continue button id
        // named btn_continue_of_dialog_add_watermark.
        tap(d.getView().findViewById(R.id.btn_continue_of_dialog_add_watermark));
    }

    private boolean locked(File file) {
        // Uses the app's own check, so "locked" here means the same as it does in the app.
        return ProtectUtils.isPdfPasswordProtected(ctx, file.getPath());
    }

    @Test
    public void fileActionsRenameLockUnlockShareAndDelete() throws Exception {
        // With the times 3, 2, 1 the rows are report.pdf, plan.docx, memo.txt, and the menu
        // positions below depend on that order.
        File report = pdf(converted, "report.pdf", hour(3), null);
        copy(office("docx"), device, "plan.docx", hour(2));
        txt(device, "memo.txt", hour(1));
        RecyclerView rv = openFilesTab();
        Fragment files = shown(R.id.frame_fragment_main);

        menu(files, rv, 1, R.id.ln_rename_of_dialog_menu_option_file);
        DialogRenameFile rename = dialog(files, DialogRenameFile.class);
        ((EditText) rename.getView().findViewById(R.id.edt_name_of_dialog_rename_file)).setText("budget");
        tap(rename.getView().findViewById(R.id.btn_save_of_dialog_rename_file));
        // Only the base name is typed; the .docx extension is kept and the old file is gone.
        assertTrue(new File(device, "budget.docx").exists());
        assertFalse(new File(device, "plan.docx").exists());
        assertRows(List.of("report.pdf", "budget.docx", "memo.txt"), () -> rows(rv));
        tap(row(rv, 1));
        assertEquals(new File(device, "budget.docx").getPath(), shadowOf(main).getNextStartedActivity().getData().getPath());

        menu(files, rv, 0, R.id.ln_lock_pdf_of_dialog_menu_option_file);
        password(files, DialogLock.class, "pw");
        // Locking runs in the background; the row's lock icon appears only after the file has been
        // rewritten with the password.
        await(() -> row(rv, 0).findViewById(R.id.img_lock).getVisibility() == View.VISIBLE);
        assertTrue(locked(report));
        tap(row(rv, 0));
        password(files, DialogUnlockPdf.class, "pw");
        await(() -> !locked(report));
        await(() -> row(rv, 0).findViewById(R.id.img_lock).getVisibility() == View.GONE);

        menu(files, rv, 0, R.id.ln_share_of_dialog_menu_option_file);
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri uri = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.word.convert.pdf.provider", uri.getAuthority());
        // The shared content URI must resolve through the app's provider to the whole file, so the
        // byte count is compared with the file on disk.
        try (InputStream in = ctx.getContentResolver().openInputStream(uri)) {
            assertEquals(report.length(), in.readAllBytes().length);
        }

        menu(files, rv, 2, R.id.ln_delete_file_of_dialog_menu_option_file);
        tap(dialog(files, DialogDeleteFile.class).getView().findViewById(R.id.btn_delete));
        assertFalse(new File(device, "memo.txt").exists());
        assertRows(List.of("report.pdf", "budget.docx"), () -> rows(rv));
    }

    @Test
    public void renameToATakenNameLockOfAVanishedFileAndAWrongPasswordFailWithAMessage() throws Exception {
        // report, taken and secret take rows 0, 1 and 2 by their times.
        File report = pdf(converted, "report.pdf", hour(3), null);
        File taken = pdf(converted, "taken.pdf", hour(2), null);
        File secret = pdf(converted, "secret.pdf", hour(1), "pw");
        start();
        Fragment home = shown(R.id.frame_fragment_main);
        RecyclerView rv = home.getView().findViewById(R.id.recyclerview);
        assertRows(List.of("report.pdf", "taken.pdf", "secret.pdf"), () -> rows(rv));

        menu(home, rv, 0, R.id.ln_rename_of_dialog_menu_option_file);
        DialogRenameFile rename = dialog(home, DialogRenameFile.class);
        ((EditText) rename.getView().findViewById(R.id.edt_name_of_dialog_rename_file)).setText("taken");
        tap(rename.getView().findViewById(R.id.btn_save_of_dialog_rename_file));
        // Renaming to a name already used by taken.pdf fails with a toast, and both files and the
        // row stay as they were.
        assertEquals("Could not rename", ShadowToast.getTextOfLatestToast());
        assertTrue(report.exists() && taken.exists());
        assertEquals("report.pdf", rows(rv).get(0));

        tap(row(rv, 2));
        password(home, DialogUnlockPdf.class, "wrong");
        // A wrong password shows a toast; the file stays encrypted and the row keeps its lock
        // icon.
        await(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(locked(secret));
        assertEquals(View.VISIBLE, row(rv, 2).findViewById(R.id.img_lock).getVisibility());

        // The file is deleted behind the app's back without a refresh, so its row is still there
        // when the lock runs and fails.
        assertTrue(taken.delete());
        menu(home, rv, 1, R.id.ln_lock_pdf_of_dialog_menu_option_file);
        password(home, DialogLock.class, "pw");
        await(() -> "Could not lock the PDF".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, row(rv, 1).findViewById(R.id.img_lock).getVisibility());
    }

    // ---- search and recent files ----

    private List<String> history(RecyclerView rv) {
        List<String> shown = new ArrayList<>();
        // Every history row is laid out through row(), so even rows past the first screen give
        // their text.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            shown.add(((TextView) row(rv, i).findViewById(R.id.tv_name)).getText().toString());
        }
        return shown;
    }

    @Test
    public void searchFindsAnyCaseKeepsHistoryAndDeletesTheFoundFile() throws Exception {
        new File(folders, "Work").mkdirs();
        pdf(converted, "Report.pdf", hour(3), null);
        copy(office("docx"), device, "plan.docx", hour(2));
        txt(device, "memo.txt", hour(1));
        // Seeds the stored history. Set.of has no fixed order, so the test reads the shown order
        // instead of assuming one.
        ctx.getSharedPreferences("PreviousSearch", Context.MODE_PRIVATE).edit()
                .putStringSet("previousSearches", Set.of("beta", "delta", "gamma", "kappa", "plan")).commit();
        start();
        tap(main.findViewById(R.id.img_search));
        View search = shown(R.id.frame_fragment_main2).getView();
        RecyclerView results = search.findViewById(R.id.recyclerview_item_file);
        await(() -> results.getAdapter() != null);
        // An empty query lists everything: the folder and all converted and device files, newest
        // first.
        assertRows(List.of("[Work]", "Report.pdf", "plan.docx", "memo.txt"), () -> rows(results));

        SearchView box = search.findViewById(R.id.search_view);
        RecyclerView past = search.findViewById(R.id.recyclerview_pre_search);
        List<String> all = history(past);
        Set<String> kept = new HashSet<>(all);
        // "plan" is kept out of first and last because the test taps it later.
        all.remove("plan");
        String last = all.get(all.size() - 1), first = all.get(0);
        // Typing without submitting narrows the history to matching entries. None of the seeded
        // terms contains another, so only the typed term stays.
        box.setQuery(last, false);
        idle();
        assertEquals(List.of(last), history(past));
        tap(row(past, 0).findViewById(R.id.img_remove));
        assertEquals(List.of(), history(past));
        kept.remove(last);
        // Removing an entry rewrites the stored set as well as the list.
        assertEquals(kept, ctx.getSharedPreferences("PreviousSearch", 0).getStringSet("previousSearches", null));
        box.setQuery("", false);
        idle();
        // With the query cleared the full history is back, so the first term's position is looked
        // up again before removing it.
        tap(row(past, history(past).indexOf(first)).findViewById(R.id.img_remove));
        kept.remove(first);
        assertEquals(kept, ctx.getSharedPreferences("PreviousSearch", 0).getStringSet("previousSearches", null));
        assertEquals(kept, Set.copyOf(history(past)));

        // Submitting an upper-case query still finds Report.pdf, so matching ignores case, and the
        // submitted text is added to the stored history.
        box.setQuery("REPORT", true);
        idle();
        assertRows(List.of("Report.pdf"), () -> rows(results));
        assertTrue(ctx.getSharedPreferences("PreviousSearch", Context.MODE_PRIVATE)
                .getStringSet("previousSearches", null).contains("REPORT"));

        box.setQuery("memo", true);
        idle();
        assertRows(List.of("memo.txt"), () -> rows(results));
        menu(shown(R.id.frame_fragment_main2), results, 0, R.id.ln_delete_file_of_dialog_menu_option_file);
        tap(dialog(shown(R.id.frame_fragment_main2), DialogDeleteFile.class).getView().findViewById(R.id.btn_delete));
        assertFalse(new File(device, "memo.txt").exists());
        // Deleting the only match leaves the results empty.
        assertRows(List.of(), () -> rows(results));
        box.setQuery("", false);
        idle();
        // Tapping a history entry runs that term as a search.
        tap(row(past, history(past).indexOf("plan")));
        assertRows(List.of("plan.docx"), () -> rows(results));
        // "." matches every name with an extension. memo.txt was deleted and the Work folder has
        // no dot, so only two rows remain.
        box.setQuery(".", true);
        idle();
        assertRows(List.of("Report.pdf", "plan.docx"), () -> rows(results));
    }

    @Test
    public void recentFilesListConvertedFilesTakeActionsAndGoBackHome() throws Exception {
        File work = new File(folders, "Work");
        work.mkdirs();
        txt(work, "notes.txt", hour(5));
        pdf(converted, "old.pdf", hour(1), null);
        txt(converted, "new.txt", hour(2));
        start();
        // The recent screen opens in the second container and shows only converted files, newest
        // first. notes.txt in Work is left out even though hour(5) is the newest.
        tap(main.findViewById(R.id.img_recent_file));
        Fragment recent = shown(R.id.frame_fragment_main2);
        assertTrue(recent instanceof FragmentRecentFile);
        RecyclerView rv = recent.getView().findViewById(R.id.recyclerview);
        assertRows(List.of("new.txt", "old.pdf"), () -> rows(rv));
        menu(recent, rv, 1, R.id.ln_delete_file_of_dialog_menu_option_file);
        tap(dialog(recent, DialogDeleteFile.class).getView().findViewById(R.id.btn_delete));
        assertFalse(new File(converted, "old.pdf").exists());
        assertRows(List.of("new.txt"), () -> rows(rv));

        // Back clears the second container and leaves home resumed underneath.
        tap(recent.getView().findViewById(R.id.img_back));
        assertEquals(null, shown(R.id.frame_fragment_main2));
        assertTrue(shown(R.id.frame_fragment_main) instanceof FragmentHome);
        assertTrue(shown(R.id.frame_fragment_main).isResumed());
    }

    // ---- settings ----

    @Test
    public void settingsChangeLanguageRateShareAndFeedback() throws Exception {
        // The three arrays line up by index: the stored code, the checkbox that picks it, and the
        // expected Settings label in that language. English comes last, so the app ends in its
        // default language.
        start();
        String[] codes = {"es", "vi", "hi", "in", "it", "de", "en"};
        int[] boxes = {R.id.checkbox_spanish, R.id.checkbox_vietnam, R.id.checkbox_hindi, R.id.checkbox_indonesia,
                R.id.checkbox_italiano, R.id.checkbox_deutsch, R.id.checkbox_english};
        String[] settingsTab = {"Ajustes", "Cài đặt", "सेटिंग", "Setelan", "Impostazioni", "Einstellungen", "Settings"};
        for (int i = 0; i < codes.length; i++) {
            tap(main.findViewById(R.id.rl_fragment_settings));
            Fragment settings = shown(R.id.frame_fragment_main);
            tap(settings.getView().findViewById(R.id.ln_language));
            tap(dialog(settings, DialogLanguage.class).getView().findViewById(boxes[i]));
            assertEquals(codes[i], ctx.getSharedPreferences("language", Context.MODE_PRIVATE).getString("language", null));
            // Picking a language saves the code, finishes the activity and starts a fresh
            // NewMainActivity.
            assertTrue(main.isFinishing());
            Intent restart = shadowOf(main).getNextStartedActivity();
            assertEquals(NewMainActivity.class.getName(), restart.getComponent().getClassName());
            // The restarted activity is built from the captured intent, so it reads the saved
            // language as a real restart would.
            main = Robolectric.buildActivity(NewMainActivity.class, restart).setup().get();
            idle();
            // The language is compared through Locale on both sides, so the check does not depend
            // on the raw code string.
            assertEquals(new Locale(codes[i]).getLanguage(),
                    main.getResources().getConfiguration().getLocales().get(0).getLanguage());
            assertEquals(settingsTab[i], ((TextView) main.findViewById(R.id.tv_fragment_settings)).getText().toString());
        }

        tap(main.findViewById(R.id.rl_fragment_settings));
        tap(main.findViewById(R.id.ln_rate_app));
        // Rate opens the market URI for the app. Share wraps an ACTION_SEND in a chooser, and
        // feedback views a URL ending with the app's store details path.
        assertEquals("market://details?id=com.word.convert.pdf", shadowOf(main).getNextStartedActivity().getDataString());
        tap(main.findViewById(R.id.ln_share_app));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("play.google.com/store/apps/details?id=com.word.convert.pdf"));
        tap(main.findViewById(R.id.ln_feedback_app));
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, feedback.getAction());
        assertTrue(feedback.getDataString().endsWith("details?id=com.word.convert.pdf"));
    }

    @Test
    public void withoutStoragePermissionHomeAsksAndListsOnceGranted() throws Exception {
        // the all-files access is left to the permission (not yet given), as on a fresh install
        shadowOf(ctx.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                ctx.getApplicationInfo().uid, ctx.getPackageName(), AppOpsManager.MODE_DEFAULT);
        // Setting the app op to MODE_DEFAULT and denying the permission leaves the app without
        // all-files access at start-up.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        PermissionGroupInfo storage = new PermissionGroupInfo(); // a device's framework has this group
        storage.name = Manifest.permission_group.STORAGE;
        shadowOf(ctx.getPackageManager()).addPermissionGroupInfo(storage);
        pdf(converted, "report.pdf", hour(1), null);
        start();
        Fragment home = shown(R.id.frame_fragment_main);
        // Without access, home shows its empty view and the ask-permission screen is pushed over
        // it.
        assertEquals(View.VISIBLE, home.getView().findViewById(R.id.ln_no_file).getVisibility());
        Fragment ask = shown(R.id.frame_fragment_main2);
        assertTrue(ask instanceof FragmentAskPermission);
        tap(ask.getView().findViewById(R.id.btn_allow_permission));
        // The allow button brings up the permission library's explanation dialog, and its positive
        // button leads to the all-files access settings screen.
        tap(ShadowDialog.getLatestDialog().findViewById(com.permissionx.guolindev.R.id.positiveBtn));
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION, settings.getAction());
        // The grant is given before the result is delivered, so when the app handles the result it
        // sees access and loads its list.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        shadowOf(main).receiveResult(settings, Activity.RESULT_OK, null);
        idle();
        // After the grant the ask screen is removed and home shows the converted file in a visible
        // list.
        assertEquals(null, shown(R.id.frame_fragment_main2));
        RecyclerView rv = home.getView().findViewById(R.id.recyclerview);
        assertRows(List.of("report.pdf"), () -> rows(rv));
        assertEquals(View.VISIBLE, rv.getVisibility());
    }
}
