/*
 * Queues document conversions as rows in convert_spec and runs them one at a time through
 * WorkManager, and turns PDFs into text by rendering each page and running on-device ML Kit text
 * recognition. A request is inserted as a row, then scheduleWorker starts the oldest ENQUEUED row
 * only when no tagged work is RUNNING or ENQUEUED. An observer on that work copies progress and
 * state into the row, notifies the two optional listeners and, once the work finishes, starts the
 * next row. Text requests instead hand the converted file to openEachPDF, and saveEachToTxt starts
 * the next row after writing the text. The singleton owns the DAO, the WorkManager and the
 * listener slots that every path shares.
 */
package com.briteto.word.converter.presentation.convert.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import androidx.core.content.FileProvider;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.work.Constraints;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;

import com.briteto.word.converter.presentation.application.App;
import com.briteto.word.converter.presentation.convert.room.ConvertDatabase;
import com.briteto.word.converter.presentation.convert.room.dao.ConvertSpecDao;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.convert.task.utils.ConvertUtils;
import com.google.android.gms.tasks.Task;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.text.Text;
import com.google.mlkit.vision.text.TextRecognition;
import com.google.mlkit.vision.text.TextRecognizer;
import com.google.mlkit.vision.text.latin.TextRecognizerOptions;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.annotations.NonNull;
import io.reactivex.rxjava3.core.Completable;
import io.reactivex.rxjava3.core.CompletableEmitter;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.core.CompletableOnSubscribe;
import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.core.SingleEmitter;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.core.SingleOnSubscribe;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class ConvertManager {
    /**
     * Thirty minutes in milliseconds (1,800,000), stored in each ConvertSpec built by the shorter
     * scheduleConvertSpec overloads, by saveToTxt and by saveFileToTxt.
     */
    private static final long CONVERT_TIMEOUT =
            TimeUnit.MINUTES.toMillis(30);
    /**
     * The enqueued requests and the isWorkerRunning query both use this tag, so the two must stay
     * equal for the one-at-a-time rule to hold.
     */
    private static final String CONVERT_TAG = "convert-worker";
    /**
     * Created on the first getInstance call and kept in a static field from then on.
     */
    private static ConvertManager sInstance;

    private final WorkManager mWorkManager;
    private final ConvertSpecDao mConvertSpecDao;
    /**
     * Each listener is a single slot: setting one replaces the previous one, and a null slot is
     * skipped at every call site.
     */
    private ListenerForFragmentHome listenerForHome;

    private ListenerForFragmentConvert listenerForConvert;

    public void setListener(ListenerForFragmentHome listener) {
        this.listenerForHome = listener;
    }

    public void setListenerForConvert(ListenerForFragmentConvert listenerForConvert) {
        this.listenerForConvert = listenerForConvert;
    }

    public interface ListenerForFragmentHome {
        void onChange(ConvertSpec convertSpec);
    }

    public interface ListenerForFragmentConvert {
        void onChange(ConvertSpec convertSpec);
    }

    /**
     * Lazily creates the shared manager; the constructor reads App.getInstance(), so the
     * application object must exist before the first call.
     */
    public static ConvertManager getInstance() {
        if (sInstance == null) {
            sInstance = new ConvertManager();
        }
        return sInstance;
    }

    private ConvertManager() {
        mWorkManager = WorkManager.getInstance(getContext());
        mConvertSpecDao = ConvertDatabase.getInstance(getContext()).convertSpecDao();
    }

    private Context getContext() {
        return App.getInstance();
    }

    /**
     * Text requests keep the flag in the row; when their work succeeds, the observer in
     * scheduleWorker runs OCR on the converted file instead of reporting success directly.
     */
    public ConvertSpec scheduleConvertSpec(Uri uri, ConvertType convertType, String name, boolean isFileTxt) {
        return scheduleConvertSpec(uri, convertType, CONVERT_TIMEOUT, name, isFileTxt);
    }

    public ConvertSpec scheduleConvertSpec(Uri uri, ConvertType convertType, String name) {
        return scheduleConvertSpec(uri, convertType, CONVERT_TIMEOUT, name);
    }

    /**
     * The row is inserted before scheduling because scheduleWorker only looks up rows in the
     * database, in the ENQUEUED state; if a job is already running or queued, the row waits until
     * that job finishes and schedules the next.
     */
    public ConvertSpec scheduleConvertSpec(Uri uri, ConvertType convertType, long timeout, String name) {
        ConvertSpec convertSpec = new ConvertSpec(uri.toString(), convertType, timeout, name);

        // update room db
        mConvertSpecDao.insert(convertSpec);

        scheduleWorker();
        return convertSpec;
    }

    /**
     * Same as the four-argument form, but the text flag is set before the insert so the saved row
     * and the returned object both carry it.
     */
    public ConvertSpec scheduleConvertSpec(Uri uri, ConvertType convertType, long timeout, String name, boolean isFileTxt) {
        ConvertSpec convertSpec = new ConvertSpec(uri.toString(), convertType, timeout, name);
        convertSpec.setFileToTxt(isFileTxt);
        // update room db
        mConvertSpecDao.insert(convertSpec);

        scheduleWorker();
        return convertSpec;
    }

    /**
     * Cancels every unfinished WorkManager request of the app, not only convert-worker ones, and
     * changes no row directly; the observer in scheduleWorker then sees the cancelled state,
     * records it and starts the next ENQUEUED row.
     */
    public void cancelWork() {
        try {
            WorkManager workManager = WorkManager.getInstance(getContext());
            workManager.cancelAllWork();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public List<ConvertSpec> getConvertSpecs() {
        return mConvertSpecDao.getAllConvert();
    }


    public ConvertSpec getConvertSpec(String uuid) {
        return mConvertSpecDao.findByUuid(uuid);
    }

    /**
     * Starts at most one request: it returns early while any tagged work is RUNNING or ENQUEUED,
     * and otherwise picks the oldest ENQUEUED row. With no such row nothing is enqueued and the
     * chain stops until the next scheduleConvertSpec call.
     */
    private void scheduleWorker() {
        if (isWorkerRunning()) {
            return;
        }

        ConvertSpec convertSpec = mConvertSpecDao.findOldestByState(WorkInfo.State.ENQUEUED);
        if (convertSpec != null) {
            // The request waits for a network connection and carries the row's data as input for
            // ConvertWorker.
            OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(ConvertWorker.class)
                    .setConstraints(new Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build())
                    .setInputData(ConvertWorker.newInputData(convertSpec))
                    .addTag(CONVERT_TAG)
                    .build();

            mWorkManager.enqueue(workRequest);

            // observeForever has no lifecycle to end it, so the observer stays registered until it
            // removes itself when the work finishes.
            LiveData<WorkInfo> liveData = mWorkManager.getWorkInfoByIdLiveData(workRequest.getId());
            liveData.observeForever(new Observer<WorkInfo>() {
                @Override
                public void onChanged(WorkInfo workInfo) {
                    if (workInfo == null) {
                        return;
                    }

                    WorkInfo.State state = workInfo.getState();
                    try {
                        // Only the steps 0, 20, 40, 60 and 80 are copied: a reported 50 or 100
                        // leaves the row's progress as it was, while a missing key reads as 0 and
                        // sets it to 0.
                        int progress = workInfo.getProgress().getInt("progress", 0);
                        switch (progress) {
                            case 0:
                                convertSpec.setProgress(0);
                                break;
                            case 20:
                                convertSpec.setProgress(20);
                                break;
                            case 40:
                                convertSpec.setProgress(40);
                                break;
                            case 60:
                                convertSpec.setProgress(60);
                                break;
                            case 80:
                                convertSpec.setProgress(80);
                                break;
                        }
                        // The row is written and both listeners are told on every emission, even
                        // when neither progress nor state changed.
                        mConvertSpecDao.update(convertSpec);

                        if (listenerForHome != null) {
                            listenerForHome.onChange(convertSpec);
                        }

                        if (listenerForConvert != null) {
                            listenerForConvert.onChange(convertSpec);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Success handling runs before the repeated-state check below, so it does not
                    // depend on the state already recorded in the row.
                    if (state == WorkInfo.State.SUCCEEDED) {
                        App.trackingEvent("convert_success");
                        // The worker's output URI is read from the _uri key; its file name becomes
                        // the output name and part of the expected path under
                        // cache/convert/download, which is only computed here, not written.
                        String uriPath = workInfo.getOutputData().getString("_uri");
                        Uri mUri = Uri.parse(uriPath);

                        File outputDir = new File(getContext().getCacheDir(), "convert/download");
                        String fileNameFromUri = ConvertUtils.getFileNameFromUri(getContext(), mUri);

                        File outputFile = new File(outputDir, fileNameFromUri);
                        String path = outputFile.getAbsolutePath();

                        convertSpec.setPathConverted(path);
                        convertSpec.setFileNameOutPut(fileNameFromUri);

                        mConvertSpecDao.update(convertSpec);

                        // For text requests the file at that path is OCRed next and the text path
                        // notifies the listeners; other requests notify now and again below once
                        // the state is recorded.
                        if (convertSpec.isFileToTxt()) {
                            saveEachFileToTxt(convertSpec.getPathConverted(), convertSpec);
                        } else {
                            if (listenerForHome != null) {
                                listenerForHome.onChange(convertSpec);
                            }

                            if (listenerForConvert != null) {
                                listenerForConvert.onChange(convertSpec);
                            }
                        }
                    }

                    // Repeated states do not rewrite the row. A text request's success is set by
                    // the text path, which starts the next request once its text is written.
                    if (state.equals(convertSpec.getState())) {
                        return;
                    }
                    // Traced for a text success: openEachPDF has just set the row to RUNNING, so
                    // the check above passes, the state is not overwritten, the listeners are told
                    // and the observer is removed without scheduling the next row.
                    boolean isTextSuccess = convertSpec.isFileToTxt() && state == WorkInfo.State.SUCCEEDED;
                    if (!isTextSuccess) {
                        convertSpec.setState(state);
                    }

                    mConvertSpecDao.update(convertSpec);

                    // isFinished covers SUCCEEDED, FAILED and CANCELLED, after which no further
                    // state comes, so the observer is removed and, except for a text success, the
                    // next row is scheduled.
                    if (state.isFinished()) {
                        if (listenerForHome != null) {
                            listenerForHome.onChange(convertSpec);
                        }

                        if (listenerForConvert != null) {
                            listenerForConvert.onChange(convertSpec);
                        }
                        liveData.removeObserver(this);
                        if (!isTextSuccess) {
                            scheduleWorker();
                        }
                    }
                }
            });
        }
    }

    /**
     * Blocks the calling thread on the WorkManager query future. On interruption or a failed query
     * it answers false, so scheduleWorker may enqueue another request.
     */
    private boolean isWorkerRunning() {
        boolean isRunning = false;
        try {
            WorkQuery query = WorkQuery.Builder.fromTags(Collections.singletonList(CONVERT_TAG))
                    .addStates(Arrays.asList(
                            WorkInfo.State.RUNNING, WorkInfo.State.ENQUEUED))
                    .build();

            List<WorkInfo> workInfoList = mWorkManager.getWorkInfos(query).get();
            // A null or empty list means no tagged work is waiting or running.
            isRunning = !(workInfoList == null || workInfoList.isEmpty());
        } catch (InterruptedException | ExecutionException ignored) {

        }
        return isRunning;
    }

    /**
     * Writes the OCR text from saveFileToTxt to Converter_<millis>.txt in cache/convert/download
     * and marks the existing row SUCCEEDED at 100 with the file's content URI, path and name. A
     * null result leaves an empty file. On an IOException the row is not touched and stays RUNNING
     * at 50; unlike saveEachToTxt, it does not call scheduleWorker.
     */
    public void savePdfToTxt(String result, ConvertSpec convertSpec) {
        Uri uri;
        try {
            File context = getContext().getCacheDir();
            File file = new File(context + "/convert/download");

            // mkdirs creates the whole cache/convert/download chain when any part is missing.
            if (!file.exists()) {
                file.mkdirs();
            }

            File file1 = new File(file, "Converter_" + System.currentTimeMillis() + ".txt");

            FileOutputStream fos = new FileOutputStream(file1);
            OutputStreamWriter fw = new OutputStreamWriter(fos);
            try {
                if (result != null) {
                    fw.write(result);
                    fw.flush();
                }
            } finally {
                fw.close();
                fos.close();
            }
            try {
                // The authority must match a FileProvider declared by the app and the file must
                // lie under one of its configured paths, or getUriForFile throws.
                uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file1);
            } catch (Exception i) {
                uri = Uri.fromFile(file);
            }
            convertSpec.setProgress(100);
            convertSpec.setUri(String.valueOf(uri));
            convertSpec.setState(WorkInfo.State.SUCCEEDED);
            convertSpec.setPathConverted(file1.getPath());
            convertSpec.setFileNameInput(file1.getName());
            convertSpec.setFileNameOutPut(file1.getName());
            mConvertSpecDao.update(convertSpec);

            if (listenerForHome != null) {
                listenerForHome.onChange(convertSpec);
            }

            if (listenerForConvert != null) {
                listenerForConvert.onChange(convertSpec);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores text from the caller as a finished IMG_TO_TXT entry: writes it to
     * Converter_<millis>.txt and inserts a new row already SUCCEEDED at 100, without going through
     * WorkManager. On an IOException nothing is inserted.
     */
    public void saveToTxt(String result) {
        Uri uri;
        try {
            File context = getContext().getCacheDir();
            File file = new File(context + "/convert/download");

            if (!file.exists()) {
                file.mkdirs();
            }

            File file1 = new File(file, "Converter_" + System.currentTimeMillis() + ".txt");

            FileOutputStream fos = new FileOutputStream(file1);
            OutputStreamWriter fw = new OutputStreamWriter(fos);
            try {
                if (result != null) {
                    fw.write(result);
                    fw.flush();
                }
            } finally {
                fw.close();
                fos.close();
            }
            try {
                uri = FileProvider.getUriForFile(getContext(), "com.word.convert.pdf.provider", file1);
            } catch (Exception i) {
                uri = Uri.fromFile(file);
            }
            // The file name serves as the request name and the content URI as its source URI.
            ConvertSpec convertSpec = new ConvertSpec(String.valueOf(uri), ConvertType.IMG_TO_TXT, CONVERT_TIMEOUT, file1.getName());
            convertSpec.setPathConverted(file1.getPath());
            convertSpec.setFileNameInput(file1.getName());
            convertSpec.setFileNameOutPut(file1.getName());
            convertSpec.setProgress(100);
            convertSpec.setState(WorkInfo.State.SUCCEEDED);

            mConvertSpecDao.insert(convertSpec);

            if (listenerForHome != null) {
                listenerForHome.onChange(convertSpec);
            }

            if (listenerForConvert != null) {
                listenerForConvert.onChange(convertSpec);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts a local PDF to text without WorkManager: inserts a PDF_TO_TXT row RUNNING at 50
     * with an empty URI and OCRs every page on an io thread. On the main thread savePdfToTxt then
     * writes the text and marks the row SUCCEEDED; if the PDF cannot be opened, onError marks it
     * FAILED.
     */
    public void saveFileToTxt(String currentPath) {
        File file = new File(currentPath);

        ConvertSpec convertSpec = new ConvertSpec("", ConvertType.PDF_TO_TXT, CONVERT_TIMEOUT, "Converter.txt");
        convertSpec.setProgress(50);
        convertSpec.setState(WorkInfo.State.RUNNING);

        mConvertSpecDao.insert(convertSpec);

        if (listenerForHome != null) {
            listenerForHome.onChange(convertSpec);
        }

        if (listenerForConvert != null) {
            listenerForConvert.onChange(convertSpec);
        }

        Single<String> single = Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(@NonNull SingleEmitter<String> emitter) throws Throwable {
                try {

                    ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
                    PdfRenderer pdfRenderer;
                    try {
                        // If the renderer cannot be built, the descriptor is closed here, since no
                        // later step will reach it.
                        pdfRenderer = new PdfRenderer(fileDescriptor);
                    } catch (IOException e) {
                        fileDescriptor.close();
                        throw e;
                    }

                    final int pageCount = pdfRenderer.getPageCount();

                    List<Future<String>> futures = new ArrayList<>();

                    // Up to five pages are processed at once; rendering is serialized below, while
                    // recognition, which includes a five-second pause, runs in parallel, so a
                    // ten-page PDF takes at least ten seconds.
                    ExecutorService executor = Executors.newFixedThreadPool(5);
                    for (int i = 0; i < pageCount; i++) {
                        final int pageIndex = i;
                        futures.add(executor.submit(new Callable<String>() {
                            @Override
                            public String call() throws Exception {
                                Bitmap bitmap;
                                // PdfRenderer allows only one open page at a time, so opening,
                                // rendering and closing a page happen under a lock on the
                                // renderer; only the OCR runs outside it.
                                synchronized (pdfRenderer) {
                                    PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);
                                    // Tạo một bitmap tạm thời để vẽ trang PDF lên
                                    bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                                    page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                                    // Đóng trang PDF
                                    page.close();
                                }
                                return getResult(bitmap).getText();
                            }
                        }));
                    }
                    // shutdown refuses new tasks but lets the queued page tasks run to completion.
                    executor.shutdown();

                    String resultText = null;
                    // Futures are read in submission order, so text is joined in page order with
                    // no separator: pages giving "Ab" and "Cd" yield "AbCd". A page whose task
                    // threw is printed and skipped, and a PDF with no readable page yields an
                    // empty string.
                    for (Future<String> future : futures) {
                        try {
                            if (resultText == null) {
                                resultText = future.get();
                            } else {
                                resultText += future.get();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (!emitter.isDisposed()) {
                        emitter.onSuccess(resultText != null ? resultText : "");
                    }
                    // The renderer and descriptor are closed only after every future has been
                    // read, so no page task still uses them.
                    pdfRenderer.close();
                    fileDescriptor.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    emitter.tryOnError(e);
                }
            }
        });

        // Work runs on the io scheduler and the result is delivered on the main thread, where the
        // row update and listener calls run.
        single.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onSuccess(@NonNull String result) {
                        savePdfToTxt(result, convertSpec);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        // Progress stays at 50; only the state changes.
                        convertSpec.setState(WorkInfo.State.FAILED);
                        mConvertSpecDao.update(convertSpec);
                        if (listenerForHome != null) {
                            listenerForHome.onChange(convertSpec);
                        }

                        if (listenerForConvert != null) {
                            listenerForConvert.onChange(convertSpec);
                        }
                    }
                });
    }

    /**
     * OCRs a converted PDF for a text request: records the row as RUNNING at 80 and notifies, then
     * opens the file on the calling thread and throws an open failure to the caller. It submits
     * one task per page, waits for them on an io thread, and then saveEachToTxt writes the text on
     * the main thread.
     */
    public void openEachPDF(File file, ConvertSpec convertSpec) throws IOException {
        // One-element array so the anonymous Completable can build up the text; it stays null if
        // no page produced text, and saveEachToTxt then writes an empty file.
        final String[] textOcr = {null};
        convertSpec.setProgress(80);
        convertSpec.setState(WorkInfo.State.RUNNING);
        mConvertSpecDao.insert(convertSpec);
        if (listenerForHome != null) {
            listenerForHome.onChange(convertSpec);
        }

        if (listenerForConvert != null) {
            listenerForConvert.onChange(convertSpec);
        }
        ParcelFileDescriptor fileDescriptor = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        PdfRenderer pdfRenderer;
        try {
            pdfRenderer = new PdfRenderer(fileDescriptor);
        } catch (IOException e) {
            fileDescriptor.close();
            throw e;
        }
        final int pageCount = pdfRenderer.getPageCount();

        ExecutorService executor = Executors.newFixedThreadPool(5);

        List<Future<String>> futures = new ArrayList<>();

        for (int i = 0; i < pageCount; i++) {
            final int pageIndex = i;
            futures.add(executor.submit(new Callable<String>() {
                @Override
                public String call() throws Exception {
                    Bitmap bitmap;
                    synchronized (pdfRenderer) {
                        PdfRenderer.Page page = pdfRenderer.openPage(pageIndex);
                        // Tạo một bitmap tạm thời để vẽ trang PDF lên
                        bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);

                        // Đóng trang PDF
                        page.close();
                    }
                    return getResult(bitmap).getText();
                }
            }));
        }
        executor.shutdown();

        // Waits for each page in order and appends its text, skipping pages whose task threw, so
        // the joined text follows page order.
        Completable completable = Completable.create(new CompletableOnSubscribe() {
            @Override
            public void subscribe(@NonNull CompletableEmitter emitter) throws Throwable {
                for (Future<String> future : futures) {
                    try {
                        String result = future.get();
                        if (textOcr[0] == null) {
                            textOcr[0] = result;
                        } else {
                            textOcr[0] += result;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (!emitter.isDisposed()) {
                    emitter.onComplete();
                }
                // Resources are closed after the completion signal, once every page task has
                // finished.
                try {
                    pdfRenderer.close();
                    fileDescriptor.close();
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
        });
        completable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(@io.reactivex.rxjava3.annotations.NonNull Disposable d) {

                    }

                    @Override
                    public void onComplete() {
                        // Runs on the main thread with the text gathered in page order.
                        saveEachToTxt(textOcr[0], convertSpec);
                    }

                    // Errors land here and nothing more is done: the row is not updated and
                    // scheduleWorker is not called.
                    @Override
                    public void onError(@io.reactivex.rxjava3.annotations.NonNull Throwable e) {

                    }
                });
    }

    /**
     * Writes EZ_Converter_<millis>.txt and updates the existing row to SUCCEEDED at 100, then
     * starts the next waiting request. The row's URI is not changed.
     */
    public void saveEachToTxt(String result, ConvertSpec convertSpec) {
        try {
            File context = getContext().getCacheDir();
            File file = new File(context + "/convert/download");

            if (!file.exists()) {
                file.mkdirs();
            }

            // Files from this path carry the EZ_Converter_ prefix; the other two text writers use
            // Converter_.
            File file1 = new File(file, "EZ_Converter_" + System.currentTimeMillis() + ".txt");

            FileOutputStream fos = new FileOutputStream(file1);
            OutputStreamWriter fw = new OutputStreamWriter(fos);
            try {
                if (result != null) {
                    fw.write(result);
                    fw.flush();
                }
            } finally {
                fw.close();
                fos.close();
            }
            // Input and output names both become the text file's name, replacing the names set on
            // success in scheduleWorker.
            convertSpec.setPathConverted(file1.getPath());
            convertSpec.setFileNameInput(file1.getName());
            convertSpec.setFileNameOutPut(file1.getName());
            convertSpec.setProgress(100);
            convertSpec.setState(WorkInfo.State.SUCCEEDED);

            mConvertSpecDao.update(convertSpec);

            if (listenerForHome != null) {
                listenerForHome.onChange(convertSpec);
            }

            if (listenerForConvert != null) {
                listenerForConvert.onChange(convertSpec);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Runs even when writing failed, so a failed text request still lets the queue move on;
        // this is the call that resumes the chain a text success paused.
        scheduleWorker();
    }

    /**
     * If the PDF cannot be opened, the exception is printed, the spec stays RUNNING at 80 and the
     * next waiting request is started.
     */
    public void saveEachFileToTxt(String currentPath, ConvertSpec convertSpec) {
        File file = new File(currentPath);
        try {
            openEachPDF(file, convertSpec);
        } catch (IOException e) {
            e.printStackTrace();
            // The observer was already removed without scheduling, so this call keeps the queue
            // moving after a failed open.
            scheduleWorker();
        }
    }


    /**
     * Runs ML Kit text recognition on one rendered page from a page-pool thread. Each call takes a
     * new recognizer client, flattens the page onto white, pauses five seconds and then waits for
     * the recognition task; if recognition failed, getResult throws and the page loop skips that
     * page.
     */
    private Text getResult(Bitmap bitmap) {
        TextRecognizer recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS);
        // Rotation 0 because pages are rendered upright.
        InputImage image = InputImage.fromBitmap(createWhiteBackgroundBitmap(bitmap), 0);
        try {
            Thread.sleep(5000L);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        Task<Text> task = recognizer.process(image);
        // Block the worker thread until recognition finishes
        while (!task.isComplete()) {
        }
        return task.getResult();
    }

    /**
     * Returns a bitmap with the size and config of the page, painted white and then drawn over, so
     * pixels the renderer left transparent read as white to the recognizer.
     */
    private Bitmap createWhiteBackgroundBitmap(Bitmap originalBitmap) {
        // Tạo bitmap mới với nền trắng
        Bitmap whiteBackgroundBitmap = Bitmap.createBitmap(originalBitmap.getWidth(), originalBitmap.getHeight(), originalBitmap.getConfig());

        // Tạo đối tượng Canvas để vẽ lên whiteBackgroundBitmap
        Canvas canvas = new Canvas(whiteBackgroundBitmap);

        // Vẽ nền trắng lên whiteBackgroundBitmap
        canvas.drawColor(Color.WHITE);

        // Vẽ originalBitmap lên whiteBackgroundBitmap
        canvas.drawBitmap(originalBitmap, 0, 0, new Paint());

        return whiteBackgroundBitmap;
    }
}
