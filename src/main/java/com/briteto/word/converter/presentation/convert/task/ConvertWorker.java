/*
 * Runs one file conversion as a WorkManager job shown in a foreground notification. It reads a
 * URI, convert type and timeout from the input data, copies the source into app cache, uploads it
 * as a multipart request to the endpoint matching the type, polls the server with the returned id
 * until the job reports done or failed or the timeout runs out, then streams the converted file
 * into a download cache file. Each step returns null to continue or a Result to stop, and state
 * passes between steps through the instance fields. Results carry a numeric code: 0 input, 1
 * cache, 2 upload, 3 polling, 4 download, 5 stopped or unknown, 6 success.
 */
package com.briteto.word.converter.presentation.convert.task;

import static com.briteto.word.converter.presentation.convert.task.utils.ConvertUtils.copyUri;
import static com.briteto.word.converter.presentation.convert.task.utils.ConvertUtils.getCacheFile;
import static com.briteto.word.converter.presentation.convert.task.utils.ConvertUtils.getMimeType;
import static com.briteto.word.converter.presentation.convert.task.utils.ConvertUtils.getUriFromFile;
import static com.briteto.word.converter.presentation.convert.task.utils.ConvertUtils.sleep;
import static com.briteto.word.converter.presentation.convert.task.utils.ConvertUtils.sleepRand;
import static com.briteto.word.converter.presentation.convert.task.utils.SecurityHelper.getAccessToken;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.WorkManager;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.convert.model.queue.Queue;
import com.briteto.word.converter.presentation.convert.model.status.ConvertStatus;
import com.briteto.word.converter.presentation.convert.retrofit.APIService;
import com.briteto.word.converter.presentation.convert.retrofit.RetrofitClient;
import com.briteto.word.converter.presentation.convert.room.entity.ConvertSpec;
import com.briteto.word.converter.presentation.view.activity.NewMainActivity;

import io.reactivex.rxjava3.core.Single;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class ConvertWorker extends Worker {
    private static final String TAG = "ConvertWorker";
    /**
     * Input keys; KEY_URI is reused in the output data to carry the converted file's URI on
     * success.
     */
    public static final String KEY_URI = "_uri";
    public static final String KEY_CONVERT_TYPE = "_convert_type";
    public static final String KEY_CONVERT_TIMEOUT = "_convert_timeout";

    /**
     * KEY_RESULT holds the step code listed above and KEY_MESSAGE its human-readable text.
     */
    public static final String KEY_RESULT = "_result";
    public static final String KEY_MESSAGE = "_message";

    /**
     * Default convert timeout in milliseconds, used by the two-argument newInputData.
     */
    private static final long ONE_MINUTE = 60000;
    /**
     * Sleep before every status poll, also subtracted from the remaining timeout; with the
     * one-minute default at most 30 polls run before the timeout failure.
     */
    private static final int TIMEOUT_PERIOD = 2000; // 2 second
    /**
     * Upper bound of the foreground notification progress bar; doWork passes values 0 to 80
     * against it.
     */
    private static final int PROGRESS_MAX = 100;
    /**
     * One channel id is shared by the ongoing progress notification and the result notification.
     */
    private static final String CHANNEL_NAME = "convert-file-channel";
    private static final String CHANNEL_ID = "convert-worker";


    // input
    private Uri mUri;
    /**
     * Set by initialize; mConvertTimeout is then decremented by checkStateFromServer as the
     * remaining polling budget.
     */
    private ConvertType mConvertType;
    private long mConvertTimeout;

    // variable handle
    private ConvertStatus mConvertStatus;
    /**
     * Last polled queue response; downloadFromServer reads the converted file URL from it, so it
     * must be non-null before the download step.
     */
    private Queue mQueue;
    /**
     * Memoized by getDownloadCacheFile so the download and the result notification use one file.
     */
    private File mDownloadFile;

    /**
     * Uses ONE_MINUTE as the polling budget.
     */
    public static Data newInputData(Uri uri, ConvertType convertType) {
        return newInputData(uri, convertType, ONE_MINUTE);
    }

    /**
     * The type is stored by ordinal, so reordering ConvertType changes the meaning of already
     * enqueued work; initialize rejects ordinals outside the enum's range.
     */
    public static Data newInputData(Uri uri, ConvertType convertType, long convertTimeout) {
        return new Data.Builder()
                .putString(KEY_URI, uri.toString())
                .putInt(KEY_CONVERT_TYPE, convertType.ordinal())
                .putLong(KEY_CONVERT_TIMEOUT, convertTimeout)
                .build();
    }
    /**
     * Same layout as the other overloads, built from a stored ConvertSpec entity.
     */
    public static Data newInputData(ConvertSpec convertSpec) {
        return new Data.Builder()
                .putString(KEY_URI, convertSpec.getUri())
                .putInt(KEY_CONVERT_TYPE, convertSpec.getConvertType().ordinal())
                .putLong(KEY_CONVERT_TIMEOUT, convertSpec.getConvertTimeout())
                .build();
    }


    /**
     * Failures pass Uri.EMPTY, so KEY_URI is present in every result.
     */
    private static Data makeDataResult(int result, String message) {
        return makeDataResult(result, message, Uri.EMPTY);
    }

    private static Data makeDataResult(int result, String message, Uri uri) {
        return new Data.Builder()
                .putInt(KEY_RESULT, result)
                .putString(KEY_MESSAGE, message)
                .putString(KEY_URI, uri.toString())
                .build();
    }

    public ConvertWorker(@NonNull Context context, @NonNull WorkerParameters workerParams) {
        super(context, workerParams);
    }

    /**
     * Runs the five steps in order, publishing progress 0, 20, 40, 60, 80 and a matching
     * foreground notification before each. The futures from setProgressAsync and
     * setForegroundAsync are not awaited. downloadFromServer returns a Result on every path it
     * reaches, so the final unknown-error failure is returned only when a step throws, for example
     * the IllegalStateException from an unmatched type or a null response field.
     */
    @NonNull
    @Override
    public Result doWork() {
        try {
            setProgressAsync(new Data.Builder().putInt("progress", 0).build());
            setForegroundAsync(createForegroundInfo("Initialize", 0));
            Result result = initialize();
            if (result != null) {
                return endWork(result);
            } else {
                sleepRand(100, 300);
            }


            setProgressAsync(new Data.Builder().putInt("progress", 20).build());
            setForegroundAsync(createForegroundInfo("Process file", 20));
            result = saveUriToCache();
            if (result != null) {
                return endWork(result);
            } else {
                sleepRand(100, 300);
            }


            setProgressAsync(new Data.Builder().putInt("progress", 40).build());
            setForegroundAsync(createForegroundInfo("Uploading file", 40));
            result = uploadToServer();
            if (result != null) {
                return endWork(result);
            } else {
                sleepRand(100, 300);
            }


            setProgressAsync(new Data.Builder().putInt("progress", 60).build());
            setForegroundAsync(createForegroundInfo("Converting file", 60));
            result = checkStateFromServer();
            if (result != null) {
                return endWork(result);
            } else {
                sleepRand(100, 300);
            }


            setProgressAsync(new Data.Builder().putInt("progress", 80).build());
            setForegroundAsync(createForegroundInfo("Downloading file", 80));
            result = downloadFromServer();
            if (result != null) {
                return endWork(result);
            }
        } catch (Exception e) {
            // The exception is only logged; control falls through to the generic code-5 failure
            // below.
            Log.e("dfdf", "doWork:exception "+  e.getMessage());
        }

        return endWork(Result.failure(makeDataResult(5, "Unknown error!")));

    }

    /**
     * Every exit of doWork goes through here. When the work was stopped no result notification is
     * posted; otherwise success names the downloaded file and failure names the upload copy, which
     * is null if initialize failed, giving a text of just "File: ". cleanCache then removes only
     * the upload copy, so the downloaded file stays for the notification's view intent.
     */
    private Result endWork(Result result) {

        if (!isStopped()) {
            if (result instanceof Result.Success) {
                createResultNotification(getDownloadCacheFile(), true);
            }

            if (result instanceof Result.Failure) {
                createResultNotification(getUploadCacheFile(), false);
            }
        }
        cleanCache();
        return result;
    }

    /**
     * Validates and parses the input data. A missing type reads as ordinal 0 and passes as the
     * first ConvertType constant, while a missing timeout reads as 0 and is rejected.
     */
    private Result initialize() {
        if (isStopped()) {
            return Result.failure(makeDataResult(5, "Worker is stopped"));
        }
        Log.e(TAG, "initialize: ");

        String stringUri = getInputData().getString(KEY_URI);
        int ordinal = getInputData().getInt(KEY_CONVERT_TYPE, 0);
        long timeout = getInputData().getLong(KEY_CONVERT_TIMEOUT, 0);

        if (stringUri == null || stringUri.isEmpty()) {
            return Result.failure(makeDataResult(0, "Invalid URI"));
        }

        if (ordinal < 0 || ordinal >= ConvertType.values().length) {
            return Result.failure(makeDataResult(0, "Invalid convert type"));
        }

        if (timeout <= 0) {
            return Result.failure(makeDataResult(0, "Invalid convert timeout"));
        }

        mUri = Uri.parse(stringUri);
        mConvertType = ConvertType.values()[ordinal];
        mConvertTimeout = timeout;

        if (mUri == null) {
            return Result.failure(makeDataResult(0, "False to parse uri"));
        }
        if (mConvertType == null) {
            return Result.failure(makeDataResult(0, "False to parse convert type"));
        }

        return null;

    }

    /**
     * Copies the source content to the work-id-named upload cache file that createPart later
     * reads; a failed copy returns code 1.
     */
    private Result saveUriToCache() {
        if (isStopped()) {
            return Result.failure(makeDataResult(5, "Worker is stopped"));
        }
        Log.e(TAG, "saveUriToCache: ");

        File destinationFile = getUploadCacheFile();

        if (destinationFile == null) {
            return Result.failure(makeDataResult(1, "False to process file"));
        }

        if (!copyUri(getApplicationContext(), mUri, destinationFile)) {
            return Result.failure(makeDataResult(1, "False when cache file"));
        }

        return null;
    }

    /**
     * Picks the endpoint by type: the form field is named "file" for the to-PDF and PDF-to-doc
     * conversions and "image" for image-to-doc and image-to-xls. blockingGet runs the request
     * synchronously on the worker thread, and any error or a null body becomes code 2. The
     * returned ConvertStatus holds the id that checkStateFromServer polls.
     */
    private Result uploadToServer() {
        if (isStopped()) {
            return Result.failure(makeDataResult(5, "Worker is stopped"));
        }
        Log.e(TAG, "uploadToServer: ");
        String accessToken = getAccessToken(getApplicationContext());


        Single<ConvertStatus> request;

        switch (mConvertType) {
            case IMG_TO_PDF:
            case DOC_TO_PDF:
            case XLS_TO_PDF:
            case PPT_TO_PDF:
                // createPart throws if the upload cache file cannot be resolved; that exception
                // escapes this method and is handled in doWork.
                request = getApiService().convert2PDF(accessToken, createPart("file"));
                break;
            case PDF_TO_DOC:
                request = getApiService().convertPDF2Docx(accessToken, createPart("file"));
                break;
            case IMG_TO_DOC:
                request = getApiService().convertImage2Docx(accessToken, createPart("image"));
                break;
            case IMG_TO_XLS:
                request = getApiService().convertImage2Xls(accessToken, createPart("image"));
                break;
            default:
                throw new IllegalStateException("Unknown convert type");
        }


        try {
            mConvertStatus = request.blockingGet();
            if (mConvertStatus == null) {
                return Result.failure(makeDataResult(2, "False to get convert status"));
            }

            return null;
        } catch (Exception e) {
            Log.e(TAG, "uploadToServer: ");
            return Result.failure(makeDataResult(2, "False to upload file"));
        }




    }

    /**
     * Polls by recursion, one call per TIMEOUT_PERIOD, so stack depth is bounded by the timeout
     * divided by 2000. Status 2 ends polling successfully, status 3 fails, and any other value
     * polls again. For a 5000 ms timeout: polls run with 5000 then 3000 then 1000 remaining,
     * leaving -1000, and the next call fails with "Convert timeout" unless status 2 or 3 came back
     * first.
     */
    private Result checkStateFromServer() {
        if (isStopped()) {
            return Result.failure(makeDataResult(5, "Worker is stopped"));
        }

        if (mConvertTimeout <= 0) {
            return Result.failure(makeDataResult(3, "Convert timeout"));
        }

        Log.e(TAG, "checkStateFromServer: " + mConvertTimeout);

        // The sleep also precedes the first poll, giving the server time after the upload.
        sleep(TIMEOUT_PERIOD);
        mConvertTimeout = mConvertTimeout - TIMEOUT_PERIOD;
        String accessToken = getAccessToken(getApplicationContext());
        // Relies on uploadToServer having stored a non-null mConvertStatus; a null data object
        // throws here and ends in doWork's generic failure.
        Integer id = mConvertStatus.getData().getId();

        try {
            mQueue = getApiService().getFileConverted(accessToken, String.valueOf(id)).blockingGet();
            if (mQueue == null) {
                return Result.failure(makeDataResult(3, "False to get convert queue"));
            }
        } catch (Exception e) {
            Log.e(TAG, "checkStateFromServer: ");
            return Result.failure(makeDataResult(3, "False to get convert queue"));
        }


        Integer status = mQueue.getData().getStatus();

        if (status == null) {
            return Result.failure(makeDataResult(3, "False to get convert status"));
        }

        if (status == 2) {
            return null;
        }

        if (status == 3) {
            return Result.failure(makeDataResult(3, "False to convert file"));
        }

        return checkStateFromServer();
    }

    /**
     * Fetches the URL from the last queue response and streams the body into the download cache
     * file in 1024-byte chunks. The success result carries a content URI for that file from
     * getUriFromFile.
     */
    private Result downloadFromServer()  {
        Result result = null;
        if (isStopped()) {
            Log.e("dfdf", "downloadFromServer: " );
            return Result.failure(makeDataResult(5, "Worker is stopped"));
        }
        Log.e(TAG, "downloadFromServer: ");

        String convertUrl = mQueue.getData().getConvertedData().getUrl();
        File destinationFile = getDownloadCacheFile();

    try {
        // try-with-resources closes the response body and both streams even when the copy fails.
        try (ResponseBody body = getApiService().downloadFile(convertUrl).blockingGet();) {
            try (InputStream in = body.byteStream();
                 FileOutputStream out = new FileOutputStream(destinationFile)) {
                byte[] buffer = new byte[1024];
                int bytesRead;
                while ((bytesRead = in.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
                result = Result.success(makeDataResult(6, "Success", getUriFromFile(getApplicationContext(), destinationFile)));
            }
        }
    } catch (Exception ex){
        // a failure while closing the streams also counts as a failed download
        result = null;
        Log.e("dfdf", "downloadFromServer: exception in download from sever" + ex.getMessage() );
    }



        // result is non-null only when the copy loop and every close completed.
        if (result != null) {
            return result;
        }


        Log.e(TAG, "downloadFromServer: ");
        return Result.failure(makeDataResult(4, "False to download file"));
    }


    /**
     * Posts the final notification. On Android 13 and above it returns without posting when
     * POST_NOTIFICATIONS is not granted. The id adds this worker object's hashCode to the work id
     * hash used by the foreground notification, so the result gets its own id rather than reusing
     * the progress one.
     */
    private void createResultNotification (File file, boolean success) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }

        Context context = getApplicationContext();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {

                return;
            }
        }


        String title = "Convert " + (success ? "success" : "fail");
        String text = "File: " + (file != null ? file.getName() : "");
        int notifyId = getId().hashCode() + hashCode();

        NotificationCompat.Builder notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setAutoCancel(true)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_new_download);

        if (success) {
            // Tapping the success notification opens NewMainActivity with ACTION_VIEW on the
            // downloaded file, typed by its MIME type and with read permission granted for the
            // URI. FLAG_IMMUTABLE is required for PendingIntents from Android 12 on.
            Uri uri = getUriFromFile(context, getDownloadCacheFile());
            Intent resultIntent = new Intent(context, NewMainActivity.class);
            resultIntent.setAction(Intent.ACTION_VIEW);
            resultIntent.setDataAndType(uri, getMimeType(context, uri));
            resultIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            PendingIntent pendingIntent = PendingIntent.getActivity(
                    context,
                    0,
                    resultIntent,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                            ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT
                            : PendingIntent.FLAG_UPDATE_CURRENT
            );
            notification.setContentIntent(pendingIntent);
        }

        NotificationManagerCompat.from(context).notify(notifyId, notification.build());
    }


    /**
     * max is passed as the current progress value out of PROGRESS_MAX. Every call uses the work id
     * hash as the notification id, so each step updates one notification in place. The Cancel
     * action cancels this work through WorkManager, which makes isStopped true for later steps.
     * From Android 14 a foreground service type must be declared, here data sync.
     */
    private ForegroundInfo createForegroundInfo(String progress, int max) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }


        Context context = getApplicationContext();
        PendingIntent pendingIntent = WorkManager.getInstance(context).createCancelPendingIntent(getId());
        int notifyId = getId().hashCode();

        String title = "Converting...";
        String text = progress;

        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true)
                .setTicker(title)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSmallIcon(R.drawable.ic_new_download)
                .setProgress(PROGRESS_MAX, max, false)
                .addAction(0, "Cancel", pendingIntent)
                .build();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            return new ForegroundInfo(notifyId, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
        }

        return new ForegroundInfo(notifyId, notification);

    }

    /**
     * Called before every notification; creating a channel whose id already exists does not add a
     * second channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH
        );

        NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);

        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }


    /**
     * Sends the whole upload cache file as a form-data part whose filename is the cache file's
     * name.
     */
    private MultipartBody.Part createPart(String name) {
        File file = requiredUploadCacheFile();
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        return MultipartBody.Part.createFormData(name, file.getName(), requestFile);
    }

    /**
     * Only the upload copy is deleted, and the boolean returned by delete is ignored.
     */
    private void cleanCache() {
        Log.e(TAG, "cleanCache: ");
        File uploadCacheFile = getUploadCacheFile();
        if (uploadCacheFile != null && uploadCacheFile.exists()) {
            uploadCacheFile.delete();
        }
    }

    /**
     * Throws NullPointerException when initialize has not set mUri.
     */
    private File requiredUploadCacheFile() {
        return Objects.requireNonNull(getUploadCacheFile());
    }

    /**
     * The name is the work id, so every call within a run resolves to the same path, which lets
     * cleanCache find the copy. Null before initialize has parsed the URI.
     */
    private File getUploadCacheFile() {
        if (mUri == null) {
            return null;
        }
        return getCacheFile(getApplicationContext(), mUri, "convert/upload", getId().toString());
    }

    private File getDownloadCacheFile() {
        // The name includes the time of the first call, and later calls in this run give the
        // same file, so the result notification names the downloaded file.
        if (mDownloadFile == null) {
            mDownloadFile = getCacheFile(getApplicationContext(), getConvertToExtension(), "convert/download", "Convert_" + System.currentTimeMillis());
        }
        return mDownloadFile;
    }

    /**
     * Fetched through RetrofitClient on each call rather than stored in a field.
     */
    private APIService getApiService() {
        return RetrofitClient.apiService();
    }


    /**
     * Maps each type to the extension of its output file. Its cases must match the switch in
     * uploadToServer; a type added to one switch but not the other throws here or there.
     */
    private String getConvertToExtension() {
        String fileExtension;

        switch (mConvertType) {
            case IMG_TO_PDF:
            case DOC_TO_PDF:
            case XLS_TO_PDF:
            case PPT_TO_PDF:
                fileExtension = "pdf";
                break;
            case PDF_TO_DOC:
            case IMG_TO_DOC:
                fileExtension = "docx";
                break;
            case IMG_TO_XLS:
                fileExtension = "xlsx";
                break;
            default:
                throw new IllegalArgumentException("Unknown convert type");
        }

        return fileExtension;
    }
}
