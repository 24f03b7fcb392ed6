/*
 * Runs end-to-end Robolectric tests of document conversion. Files are made on disk with the
 * soffice command and queued through ConvertManager or the app's own screens. A server reached
 * through ConvertServer and HostNetwork converts them, and the results are checked in the queue
 * screen, home lists, notifications and output files. Each request's ConvertSpec is looked up by
 * uuid, and waitUntil polls its WorkInfo state while idling the main looper, so UI updates and
 * background work both move on. The temp folder in work is created on first use and shared by
 * document and soffice.
 */
package com.briteto.word.converter.presentation.convert.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.adapter.recyclerview.FileAdapter;
import com.briteto.word.converter.presentation.convert.retrofit.RetrofitClient;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.task.utils.SecurityHelper;
import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.view.activity.NewMainActivity;
import com.briteto.word.converter.presentation.view.activity.NewSplashActivity;
import com.briteto.word.converter.presentation.view.fragment.FragmentProcessConvert;
import com.briteto.word.converter.presentation.view.fragment.FragmentRecentFile;
import com.jalnolin.docxreader.wordeditor.host.ConvertServer;
import com.jalnolin.docxreader.wordeditor.host.HostNetwork;
import com.jalnolin.docxreader.wordeditor.host.MediaStoreProvider;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.velnotro.jalnolin.docxreader.wordeditor.screens.activities.ViewEditorActivity;

import eu.davidea.flexibleadapter.items.IFlexible;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipFile;

@RunWith(RobolectricTestRunner.class)
public class ServerConvertTest {
    /**
     * Static, so the temp folder and the soffice profile inside it are made once and reused by
     * later test instances.
     */
    private static File work;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        ConvertServer.ensureStarted();
        HostNetwork.connect();
        MediaStoreProvider.install();
        shadowOf(app).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.POST_NOTIFICATIONS);
        // Must run before PDDocument.load in pdfText, because PDFBox on Android loads its
        // resources through this loader.
        PDFBoxResourceLoader.init(app);
    }

    @Test
    public void wordToPdfFromTheHomeShortcutIsQueuedConvertedAndListed() throws Exception {
        File docx = document("report.docx", "Quarterly report alpha");
        NewMainActivity main = startFromLauncher();
        tap(main.findViewById(R.id.word_to_pdf));
        tap(main.findViewById(R.id.ln_file_of_category));
        RecyclerView files = main.findViewById(R.id.rcv_file_of_select_file);
        // The select screen fills its list in the background, so the test polls instead of reading
        // the list at once.
        waitUntil(() -> files.getAdapter().getItemCount() > 0);
        // The first row must be the document written above.
        assertEquals(docx.getName(), text(files.getChildAt(0), R.id.tv_name_file_of_item_file));
        tap(files.getChildAt(0).findViewById(R.id.cv_item_file));

        // Tapping the row starts ViewEditorActivity for a result. Robolectric does not launch it,
        // so openViewer builds it from the recorded intent.
        ViewEditorActivity viewer = openViewer(main);
        // The save button sets the viewer's result and finishes it. deliverResult then passes that
        // result to the main screen, which queues the conversion.
        tap(viewer.findViewById(com.jalnolin.docxreader.wordeditor.R.id.btn_save_type_of_preview_file));
        ConvertSpec spec = deliverResult(main, viewer);
        assertEquals(ConvertType.DOC_TO_PDF, spec.getConvertType());
        // waitForState returns the manager's current spec, which by now carries the converted
        // path.
        spec = waitForState(spec.getUuid(), WorkInfo.State.SUCCEEDED);

        // pdfText also checks that the PDF has at least one page.
        assertTrue(pdfText(new File(spec.getPathConverted())).contains("Quarterly report alpha"));
        // The queue screen opened itself on the first progress and shows the finished row.
        FragmentProcessConvert queue = shown(main, FragmentProcessConvert.class);
        RecyclerView rows = queue.getView().findViewById(R.id.rcv_file_of_process_convert);
        assertEquals(app.getString(R.string.converting_success),
                text(rows.getChildAt(0), R.id.tv_process_of_item_process_convert));
        // The home banner follows the queue and the converted file joins the home list.
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_convert_of_fragment_home).getVisibility());
        assertEquals(app.getString(R.string.converting_success),
                ((TextView) main.findViewById(R.id.tv_process_converting_of_fragment_home)).getText().toString());
        // lists reads the adapter's items rather than the visible views, so a row scrolled out of
        // sight still counts.
        assertTrue(lists(main.findViewById(R.id.recyclerview), spec.getPathConverted()));
        assertTrue(notificationTitles().contains("Convert success"));
        // ... and the converted files screen.
        tap(main.findViewById(R.id.img_recent_file));
        assertTrue(lists(shown(main, FragmentRecentFile.class).getView().findViewById(R.id.recyclerview),
                spec.getPathConverted()));
    }

    /**
     * This test runs with Robolectric's native graphics mode, so views and bitmaps are actually
     * drawn.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void excelSavedAsTxtFromToolsGoesThroughServerPdfAndOcr() throws Exception {
        // xlsx sources start as CSV, so soffice builds a sheet with these rows.
        document("sales.xlsx", "Fruit,Count\nApples,12\nPears,7");
        NewMainActivity main = startFromLauncher();
        tap(main.findViewById(R.id.rl_fragment_tools));
        tap(main.findViewById(R.id.frame_xls_to_pdf_of_fragment_tools));
        tap(main.findViewById(R.id.ln_file_of_category));
        RecyclerView files = main.findViewById(R.id.rcv_file_of_select_file);
        waitUntil(() -> files.getAdapter().getItemCount() > 0);
        tap(files.getChildAt(0).findViewById(R.id.cv_item_file));

        ViewEditorActivity viewer = openViewer(main);
        // Save as text still queues an XLS_TO_PDF request. Only its isFileToTxt flag marks that
        // text is wanted.
        tap(viewer.findViewById(com.jalnolin.docxreader.wordeditor.R.id.btn_save_as_txt_of_preview_file));
        ConvertSpec spec = deliverResult(main, viewer);
        assertEquals(ConvertType.XLS_TO_PDF, spec.getConvertType());
        assertTrue(spec.isFileToTxt());
        // a request queued behind the text request runs once its text is written
        ConvertSpec next = ConvertManager.getInstance().scheduleConvertSpec(Uri.parse(spec.getUri()), ConvertType.XLS_TO_PDF, "next.xlsx");
        spec = waitForState(spec.getUuid(), WorkInfo.State.SUCCEEDED);

        // The output name ends in .txt although the request's type is XLS_TO_PDF.
        assertTrue(spec.getFileNameOutPut().endsWith(".txt"));
        String text = Files.readString(new File(spec.getPathConverted()).toPath());
        assertTrue(text, text.contains("Apples") && text.contains("Pears"));
        assertTrue(lists(main.findViewById(R.id.recyclerview), spec.getPathConverted()));
        // The request queued behind, made without the text flag, ends as a PDF that holds the
        // sheet's text.
        assertTrue(pdfText(new File(waitForState(next.getUuid(), WorkInfo.State.SUCCEEDED).getPathConverted())).contains("Apples"));
    }

    @Test
    public void saveAsTxtRequestShowsItsProgressIsCancelledAndFailsLikeAnyOther() throws Exception {
        File docx = document("letter.docx", "Dear reader golf");
        File damaged = new File(docx.getParentFile(), "damaged.docx");
        // Starts with the zip signature bytes but is not a valid zip, so it looks like a docx yet
        // cannot be read.
        Files.write(damaged.toPath(), "PK\3\4 not a zip".getBytes());
        NewMainActivity main = startFromLauncher();
        ConvertManager manager = ConvertManager.getInstance();
        // The trailing true makes this a text request, the same flag isFileToTxt reports.
        ConvertSpec txt = manager.scheduleConvertSpec(uri(docx), ConvertType.DOC_TO_PDF, docx.getName(), true);
        // Waiting for RUNNING first makes the second request queue behind this one.
        waitForState(txt.getUuid(), WorkInfo.State.RUNNING);
        ConvertSpec next = manager.scheduleConvertSpec(uri(docx), ConvertType.DOC_TO_PDF, docx.getName());
        RecyclerView rows = shown(main, FragmentProcessConvert.class).getView().findViewById(R.id.rcv_file_of_process_convert);
        // the screen opened on the text request's first progress; the waiting one joins it when it starts
        waitUntil(() -> text(rows.getChildAt(0), R.id.tv_process_of_item_process_convert)
                .matches(app.getString(R.string.converting) + " \\d+%"));
        // Row 0 is the running text request. Its action icon cancels it, after which the waiting
        // request runs to success.
        tap(rows.getChildAt(0).findViewById(R.id.img_action_state_of_item_process_convert));
        waitForState(txt.getUuid(), WorkInfo.State.CANCELLED);
        waitForState(next.getUuid(), WorkInfo.State.SUCCEEDED);

        // The damaged file makes this text request fail.
        ConvertSpec failing = manager.scheduleConvertSpec(uri(damaged), ConvertType.DOC_TO_PDF, damaged.getName(), true);
        waitForState(failing.getUuid(), WorkInfo.State.FAILED);
        FragmentProcessConvert queue = shown(main, FragmentProcessConvert.class);
        waitUntil(() -> text(rows.getChildAt(0), R.id.tv_process_of_item_process_convert)
                .equals(app.getString(R.string.converting_failure)));
        // Tapping the failed row shows a dialog in the queue fragment's child manager, which
        // dialog() finds by tag.
        tap(rows.getChildAt(0).findViewById(R.id.cv_convert_of_fragment_home));
        tap(dialog(queue.getChildFragmentManager()).findViewById(R.id.btn_try_again_of_dialog_convert_fail));
        // Try again removes the failed request from the manager and queues a new one, which
        // appears at index 0.
        assertNull(manager.getConvertSpec(failing.getUuid()));
        // tried again as a text request
        assertTrue(manager.getConvertSpecs().get(0).isFileToTxt());
    }

    @Test
    public void waitingRequestsRunOldestFirst() throws Exception {
        File docx = document("order.docx", "First in first out");
        startFromLauncher();
        ConvertManager manager = ConvertManager.getInstance();
        ConvertSpec first = manager.scheduleConvertSpec(uri(docx), ConvertType.DOC_TO_PDF, "first.docx");
        // first must be running, so second and third both have to wait.
        waitForState(first.getUuid(), WorkInfo.State.RUNNING);
        ConvertSpec second = manager.scheduleConvertSpec(uri(docx), ConvertType.DOC_TO_PDF, "second.docx");
        // Keeps second and third from being scheduled within the same millisecond.
        Thread.sleep(5);
        ConvertSpec third = manager.scheduleConvertSpec(uri(docx), ConvertType.DOC_TO_PDF, "third.docx");
        waitForState(second.getUuid(), WorkInfo.State.RUNNING);
        // third has not started while second runs, so the older waiting request went first.
        assertEquals(WorkInfo.State.ENQUEUED, manager.getConvertSpec(third.getUuid()).getState());
        waitForState(third.getUuid(), WorkInfo.State.SUCCEEDED);
    }

    @Test
    public void excelToPdf() throws Exception {
        ConvertSpec spec = convert(document("sales.xlsx", "Fruit,Count\nApples,12"), ConvertType.XLS_TO_PDF);
        assertTrue(pdfText(new File(spec.getPathConverted())).contains("Apples"));
    }

    @Test
    public void powerPointToPdf() throws Exception {
        ConvertSpec spec = convert(document("slides.pptx", "Launch plan charlie"), ConvertType.PPT_TO_PDF);
        assertTrue(pdfText(new File(spec.getPathConverted())).contains("Launch plan charlie"));
    }

    @Test
    public void pdfToWord() throws Exception {
        ConvertSpec spec = convert(document("minutes.pdf", "Meeting minutes delta"), ConvertType.PDF_TO_DOC);
        assertTrue(spec.getPathConverted().endsWith(".docx"));
        // A .docx file is a zip archive whose body text is stored in word/document.xml.
        try (ZipFile docx = new ZipFile(spec.getPathConverted())) {
            String xml = new String(docx.getInputStream(docx.getEntry("word/document.xml")).readAllBytes(), "UTF-8");
            assertTrue(xml.contains("Meeting minutes delta"));
        }
    }

    @Test
    public void queueScreenCancelsARunningJobAndRetriesCancelledAndFailedOnes() throws Exception {
        File docx = document("letter.docx", "Dear reader echo");
        File broken = new File(docx.getParentFile(), "broken.pdf");
        // Plain text under a .pdf name, which the server cannot read as a PDF.
        Files.writeString(broken.toPath(), "not a pdf");
        NewMainActivity main = startFromLauncher();
        ConvertSpec spec = ConvertManager.getInstance().scheduleConvertSpec(uri(docx), ConvertType.DOC_TO_PDF, docx.getName());
        waitForState(spec.getUuid(), WorkInfo.State.RUNNING);
        FragmentProcessConvert queue = shown(main, FragmentProcessConvert.class);
        RecyclerView rows = queue.getView().findViewById(R.id.rcv_file_of_process_convert);
        // Cancel is tapped only once a percentage shows, so the job is mid-conversion when it is
        // cancelled.
        waitUntil(() -> text(rows.getChildAt(0), R.id.tv_process_of_item_process_convert)
                .matches(app.getString(R.string.converting) + " \\d+%"));
        tap(rows.getChildAt(0).findViewById(R.id.img_action_state_of_item_process_convert));
        waitForState(spec.getUuid(), WorkInfo.State.CANCELLED);
        waitUntil(() -> text(rows.getChildAt(0), R.id.tv_process_of_item_process_convert)
                .equals(app.getString(R.string.cancelled)));

        // Retry a cancelled job: its row gives way to the new request, which converts.
        tap(rows.getChildAt(0).findViewById(R.id.cv_convert_of_fragment_home));
        tap(dialog(queue.getChildFragmentManager()).findViewById(R.id.btn_try_again_of_dialog_convert_cancelled));
        // The retry replaces the cancelled request rather than reviving it. The new request is at
        // index 0.
        assertNull(ConvertManager.getInstance().getConvertSpec(spec.getUuid()));
        ConvertSpec again = waitForState(ConvertManager.getInstance().getConvertSpecs().get(0).getUuid(),
                WorkInfo.State.SUCCEEDED);
        assertRowsMatchQueue(rows);
        assertEquals(app.getString(R.string.converting_success), text(rows.getChildAt(0), R.id.tv_process_of_item_process_convert));

        // A finished job: preview opens the converted file in the viewer, share sends it.
        tap(rows.getChildAt(0).findViewById(R.id.cv_convert_of_fragment_home));
        // The success dialog sits in the activity's fragment manager, not in the queue's child
        // manager like the retry dialogs.
        View done = dialog(main.getSupportFragmentManager());
        tap(done.findViewById(R.id.btn_preview_of_dialog_convert_success));
        // The preview button starts the viewer with the converted file's path as its data.
        Intent preview = shadowOf(main).getNextStartedActivity();
        assertEquals(ViewEditorActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(again.getPathConverted(), preview.getData().getPath());
        tap(done.findViewById(R.id.btn_share_now_of_dialog_convert_success));
        // Sharing goes through a chooser, and the actual share intent is the chooser's
        // EXTRA_INTENT.
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", share.getType());
        // Opening the shared stream through the content resolver and matching lengths shows the
        // Uri points at the whole converted file.
        try (InputStream in = app.getContentResolver().openInputStream(share.getParcelableExtra(Intent.EXTRA_STREAM))) {
            assertEquals(new File(again.getPathConverted()).length(), in.readAllBytes().length);
        }

        // Retry a failed job (the server cannot read the file): the failed row gives way too.
        ConvertSpec failing = ConvertManager.getInstance().scheduleConvertSpec(uri(broken), ConvertType.PDF_TO_DOC, broken.getName());
        waitForState(failing.getUuid(), WorkInfo.State.FAILED);
        waitUntil(() -> text(rows.getChildAt(0), R.id.tv_process_of_item_process_convert)
                .equals(app.getString(R.string.converting_failure)));
        tap(rows.getChildAt(0).findViewById(R.id.cv_convert_of_fragment_home));
        tap(dialog(queue.getChildFragmentManager()).findViewById(R.id.btn_try_again_of_dialog_convert_fail));
        assertNull(ConvertManager.getInstance().getConvertSpec(failing.getUuid()));
        // The retried broken file fails again, and the rows still match the queue.
        waitForState(ConvertManager.getInstance().getConvertSpecs().get(0).getUuid(), WorkInfo.State.FAILED);
        assertRowsMatchQueue(rows);
    }

    @Test
    public void workerFailsWhenTheServerRefusesTheUploadOrCannotConvert() throws Exception {
        File docx = document("memo.docx", "Memo foxtrot");
        File broken = new File(docx.getParentFile(), "broken.pdf");
        Files.writeString(broken.toPath(), "not a pdf");
        // The device has not been authorised: the server refuses the upload.
        ConvertSpec refused = ConvertManager.getInstance().scheduleConvertSpec(uri(docx), ConvertType.DOC_TO_PDF, docx.getName());
        waitForState(refused.getUuid(), WorkInfo.State.FAILED);
        authorize();
        ConvertSpec unreadable = ConvertManager.getInstance().scheduleConvertSpec(uri(broken), ConvertType.PDF_TO_DOC, broken.getName());
        waitForState(unreadable.getUuid(), WorkInfo.State.FAILED);
        // workerMessages sorts by text, so this order is alphabetical, not run order. "False to
        // convert file" comes from the unreadable PDF after authorising, and "False to upload
        // file" from the refused upload.
        assertEquals(List.of("False to convert file", "False to upload file"), workerMessages());
        assertEquals(List.of("Convert fail", "Convert fail"), notificationTitles());
    }

    @Test
    public void workerGivesUpWhenTheServerIsStillConvertingAtTheTimeout() throws Exception {
        authorize();
        File longText = new File(Environment.getExternalStorageDirectory(), "long.txt");
        // 27 characters times 160000 lines gives about 4.3 MB of text.
        Files.writeString(longText.toPath(), "lorem ipsum dolor sit amet\n".repeat(160000));
        ConvertSpec spec = ConvertManager.getInstance().scheduleConvertSpec(uri(longText), ConvertType.DOC_TO_PDF, 1,
                longText.getName());
        waitForState(spec.getUuid(), WorkInfo.State.FAILED);
        assertEquals(List.of("Convert timeout"), workerMessages());
        assertEquals(List.of("Convert fail"), notificationTitles());
    }

    // ---- helpers ----

    /** Authorises the device with the server as the home screen does, and converts the file. */
    private ConvertSpec convert(File file, ConvertType type) throws Exception {
        authorize();
        ConvertSpec spec = ConvertManager.getInstance().scheduleConvertSpec(uri(file), type, file.getName());
        spec = waitForState(spec.getUuid(), WorkInfo.State.SUCCEEDED);
        // Exactly one notification is expected, so each test that calls convert must start with
        // none.
        assertEquals(List.of("Convert success"), notificationTitles());
        // the notification names and opens the downloaded file
        File converted = new File(spec.getPathConverted());
        Notification done = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals("File: " + converted.getName(), String.valueOf(done.extras.getCharSequence(Notification.EXTRA_TEXT)));
        // The notification's content intent must carry a Uri that opens through the resolver and
        // yields the whole file, matched by length.
        try (InputStream in = app.getContentResolver().openInputStream(shadowOf(done.contentIntent).getSavedIntent().getData())) {
            assertEquals(converted.length(), in.readAllBytes().length);
        }
        return spec;
    }

    private void authorize() throws Exception {
        RetrofitClient.authorizeDevice(app);
        // Returns once a token is stored, so later uploads are accepted.
        waitUntil(() -> SecurityHelper.getAccessToken(app) != null);
    }

    /** The Uri the viewer hands to scheduleConvertSpec. */
    private Uri uri(File file) {
        // The authority must match a FileProvider declared by the app. getUriForFile throws for a
        // file outside its configured paths.
        return FileProvider.getUriForFile(app, "com.word.convert.pdf.provider", file);
    }

    private List<String> workerMessages() throws Exception {
        List<String> messages = new ArrayList<>();
        // Collects all work tagged convert-worker. It is copied into an ArrayList before sorting,
        // so the list WorkManager returned is left untouched.
        List<WorkInfo> infos = new ArrayList<>(WorkManager.getInstance(app).getWorkInfosByTag("convert-worker").get());
        // Sorting by message makes the comparisons independent of the order in which jobs
        // finished.
        infos.sort(Comparator.comparing(info -> info.getOutputData().getString(ConvertWorker.KEY_MESSAGE)));
        for (WorkInfo info : infos) {
            messages.add(info.getOutputData().getString(ConvertWorker.KEY_MESSAGE));
        }
        return messages;
    }

    /** The queue screen shows exactly the queued rows, newest first. */
    private static void assertRowsMatchQueue(RecyclerView rows) {
        List<ConvertSpec> queued = ConvertManager.getInstance().getConvertSpecs();
        assertEquals(queued.size(), rows.getAdapter().getItemCount());
        for (int i = 0; i < queued.size(); i++) {
            // A finished row shows the output name, and any other state the input name.
            String name = queued.get(i).getState() == WorkInfo.State.SUCCEEDED
                    ? queued.get(i).getFileNameOutPut() : queued.get(i).getFileNameInput();
            assertEquals(name, text(rows.getChildAt(i), R.id.tv_name_file_of_item_process_convert));
        }
    }

    private static View dialog(FragmentManager manager) {
        // Dialogs are shown under a single-space tag. A missing dialog fails with a
        // NullPointerException here.
        return manager.findFragmentByTag(" ").getView();
    }

    private NewMainActivity startFromLauncher() throws Exception {
        NewSplashActivity splash = Robolectric.buildActivity(NewSplashActivity.class).setup().get();
        // Advances 3 seconds of simulated time so the splash can hand over. Here the next intent
        // is used without checking it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class, next).setup().get();
        idle();
        return main;
    }

    /** The viewer FileUtility.openFile started through the select screen's result launcher. */
    private ViewEditorActivity openViewer(Activity main) {
        // peek leaves the entry in place, so deliverResult can still take it with
        // getNextStartedActivityForResult.
        ShadowActivity.IntentForResult started = shadowOf(main).peekNextStartedActivityForResult();
        assertNotNull(started);
        assertEquals(ViewEditorActivity.class.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(ViewEditorActivity.class, started.intent).setup().get();
    }

    /** Hands the viewer's result back to the launcher; returns the row it queued. */
    private ConvertSpec deliverResult(Activity main, Activity viewer) throws Exception {
        assertTrue(viewer.isFinishing());
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // The original request intent is passed so that Robolectric matches the result to the
        // launcher's own request.
        shadowOf(main).receiveResult(started.intent, shadowOf(viewer).getResultCode(),
                shadowOf(viewer).getResultIntent());
        idle();
        List<ConvertSpec> specs = ConvertManager.getInstance().getConvertSpecs();
        // Exactly one queued request is expected, so callers must start from an empty queue.
        assertEquals(1, specs.size());
        return specs.get(0);
    }

    private ConvertSpec waitForState(String uuid, WorkInfo.State state) throws Exception {
        ConvertSpec[] spec = new ConvertSpec[1];
        // The array slot lets the lambda pass out the last spec it fetched. A uuid the manager no
        // longer knows makes getState throw, which fails the test.
        waitUntil(() -> (spec[0] = ConvertManager.getInstance().getConvertSpec(uuid)).getState() == state);
        return spec[0];
    }

    private static void waitUntil(Check check) throws Exception {
        // 600 rounds with a 250 ms sleep each, about 150 seconds of sleeping before the test
        // fails.
        for (int i = 0; i < 600; i++) {
            // Idling before each check lets posted main-thread updates run first.
            idle();
            if (check.ok()) {
                return;
            }
            Thread.sleep(250);
        }
        fail("timed out");
    }

    interface Check {
        boolean ok() throws Exception;
    }

    private static void idle() {
        // Runs the tasks due within the next 500 ms of simulated time. It is called before every
        // check and after every tap.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
    }

    private static void tap(View view) {
        // performClick returns false when the view has no click listener, so tapping an inert view
        // fails here.
        assertTrue(view.performClick());
        idle();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Whether a file list (the app's FileAdapter) holds the file. */
    private static boolean lists(RecyclerView list, String path) {
        // Reads the adapter's current items directly, so rows that are not laid out still count.
        for (IFlexible item : ((FileAdapter) list.getAdapter()).getCurrentItems()) {
            // Paths are compared exactly, and items that are not ItemFile are skipped.
            if (item instanceof ItemFile && ((ItemFile) item).getFileOffice().getPath().equals(path)) {
                return true;
            }
        }
        return false;
    }

    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        T shown = null;
        // When several matching fragments are attached, the last one in the manager's list wins,
        // because the loop keeps overwriting shown.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                shown = type.cast(fragment);
            }
        }
        assertNotNull(type.getSimpleName() + " not shown", shown);
        return shown;
    }

    private List<String> notificationTitles() {
        List<String> titles = new ArrayList<>();
        // Titles come back in the order the shadow reports the notifications.
        for (Notification n : shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications()) {
            titles.add(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)));
        }
        return titles;
    }

    private static String pdfText(File pdf) throws Exception {
        try (PDDocument document = PDDocument.load(pdf)) {
            // A PDF with no pages fails here before any text is read.
            assertTrue(document.getNumberOfPages() > 0);
            return new PDFTextStripper().getText(document);
        }
    }

    /**
     * A document made with LibreOffice headless from the text (for .xlsx: CSV rows), under
     * external storage's Documents folder, where the device's file lists find it.
     */
    private static File document(String name, String text) throws Exception {
        // Created lazily, so one folder serves every test in the run.
        if (work == null) {
            work = Files.createTempDirectory("convert-test").toFile();
        }
        // Splits at the last dot, so "sales.xlsx" gives base "sales" and ext "xlsx". A name
        // without a dot makes substring throw.
        String base = name.substring(0, name.lastIndexOf('.'));
        String ext = name.substring(name.lastIndexOf('.') + 1);
        // For xlsx the text is written as CSV so that each line becomes a sheet row. Any other
        // type starts from plain text.
        File source = new File(work, base + (ext.equals("xlsx") ? ".csv" : ".txt"));
        Files.writeString(source.toPath(), text + "\n");
        if (ext.equals("pptx")) {
            // pptx takes two steps: the text becomes a PDF, and that PDF is then imported as a
            // presentation through the impress_pdf_import filter.
            soffice(source, "pdf", null);
            source = soffice(new File(work, base + ".pdf"), "pptx", "impress_pdf_import");
        } else {
            source = soffice(source, ext, null);
        }
        File dir = new File(Environment.getExternalStorageDirectory(), "Documents");
        dir.mkdirs();
        File file = new File(dir, name);
        // Files.copy without options throws if the target exists, so each name can be made only
        // once in that storage.
        Files.copy(source.toPath(), file.toPath());
        return file;
    }

    private static File soffice(File input, String to, String filter) throws Exception {
        List<String> command = new ArrayList<>(List.of("soffice", "--headless",
                "-env:UserInstallation=file://" + new File(work, "profile").getAbsolutePath()));
        if (filter != null) {
            command.add("--infilter=" + filter);
        }
        command.addAll(List.of("--convert-to", to, "--outdir", work.getAbsolutePath(), input.getAbsolutePath()));
        // Exit code 0 is required. Output is discarded, so a failure shows only as this assertion.
        assertEquals(0, new ProcessBuilder(command).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start().waitFor());
        String name = input.getName();
        // soffice names its output after the input's base name with the new extension in outdir,
        // so report.txt converted to docx gives report.docx.
        return new File(work, name.substring(0, name.lastIndexOf('.')) + "." + to);
    }
}
