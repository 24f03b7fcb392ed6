/*
 * Queries the device MediaStore for images and for office documents (PDF, Word, Excel, PowerPoint
 * and plain text), and turns each cursor row into a model object with a formatted date and size.
 * Each document method follows the same steps: build a projection, pick the external Files content
 * URI by SDK level, filter by MIME type, sort by modification time newest first, then walk the
 * cursor. The single… methods wrap these synchronous queries in RxJava Singles, so the work runs
 * only when the caller subscribes, on the scheduler it chooses. PDF rows are passed to
 * ProtectUtils, either to drop protected files or to flag them. The only shared state is the
 * Context given to the constructor.
 */
package com.briteto.word.converter.presentation.data_storage;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.model.FileStorage;
import com.briteto.word.converter.presentation.model.ImageStorage;
import com.briteto.word.converter.presentation.protect.ProtectUtils;

import eu.davidea.flexibleadapter.items.IFlexible;

import io.reactivex.rxjava3.core.Single;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Keeps no cache. Every call runs a fresh ContentResolver query, so two calls in a row can return
 * different lists if the media index changes between them.
 */
public class Storage {
    /**
     * Used for every getContentResolver() call and passed to ProtectUtils for the PDF checks. It
     * is held for as long as this object lives.
     */
    private Context mContext;
    private String TAG = "dfdf";

    public Storage(Context context) {
        this.mContext = context;
    }

    /**
     * Single.create defers the query until subscription, so it runs on whatever scheduler the
     * caller subscribes on. The isDisposed check comes before the argument is evaluated, so a
     * subscriber that is already disposed skips the query entirely. If the query throws, RxJava
     * routes the exception to onError rather than letting it escape from subscribe.
     */
    public Single<List<ImageStorage>> singleImage() {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(getImageFromStorage());
            }
        });
    }

    /**
     * Passes on whatever getLatestImage returns. That includes its null result when no image row
     * exists or when the query throws.
     */
    public Single<String> singleAnImage() {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(getLatestImage());
            }
        });
    }

    /**
     * Same deferred pattern as singleImage, for the Word list. When no matching file is indexed,
     * the emitted list is empty rather than an error.
     */
    public Single<List<FileOffice>> singleGetDocxList() {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(getDocxList());
            }
        });
    }

    /**
     * Deferred wrapper around getXlsList. It emits an empty list when no spreadsheet rows match.
     */
    public Single<List<FileOffice>> singleGetXlsList() {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(getXlsList());
            }
        });
    }

    /**
     * Deferred wrapper around getPptList. It emits an empty list when no presentation rows match.
     */
    public Single<List<FileOffice>> singleGetPptList() {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(getPptList());
            }
        });
    }

    /**
     * Emits every PDF with its protection flag recorded, rather than the filtered list that
     * getPdfListNonLock builds.
     */
    public Single<List<FileOffice>> singleGetPdfOfficeList() {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(getPdfListOffice());
            }
        });
    }

    /**
     * Emits ItemFile wrappers for all supported document types mixed in one list, ready for a
     * FlexibleAdapter.
     */
    public Single<List<IFlexible>> singleGetItem() {
        return Single.create(emitter -> {
            if (!emitter.isDisposed()) {
                emitter.onSuccess(getAllFileDoc());
            }
        });
    }

    /**
     * Returns image paths with the newest modified first, preceded by one ImageStorage whose path
     * is null. It runs synchronously on the caller's thread; singleImage is the deferred form.
     */
    public List<ImageStorage> getImageFromStorage() {
        ArrayList<ImageStorage> imageList = new ArrayList<>();
        Uri allImagesuri = android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            // The % on both sides of the LIKE pattern keeps any row whose MIME type contains the
            // text image. With no ASC or DESC, the sort is by DATE_MODIFIED ascending, so the
            // oldest image comes first.
            cursor = mContext.getContentResolver().query(allImagesuri, projection, MediaStore.Images.Media.MIME_TYPE + " LIKE ?", new String[]{"%image%"}, MediaStore.Images.Media.DATE_MODIFIED);
            // getColumnIndexOrThrow throws IllegalArgumentException if DATA is missing from the
            // cursor. The finally block still closes the cursor in that case.
            int column_index_data = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            while (cursor.moveToNext()) {
                String absolutePathOfImage = cursor.getString(column_index_data);
                imageList.add(new ImageStorage(absolutePathOfImage));
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Empty first entry (after reversing)
        imageList.add(new ImageStorage(null));
        // Reversing turns the ascending order into newest first and moves the trailing null entry
        // to index 0. Example: rows A (older) and B (newer) give [A, B], then [A, B, null] after
        // the add, then [null, B, A].
        Collections.reverse(imageList);
        return imageList;
    }

    /**
     * Returns the DATA path of the one image with the largest DATE_TAKEN. Unlike
     * getImageFromStorage, it applies no MIME filter and reads only the first row of the cursor.
     */
    private String getLatestImage() {
        final String[] projection = new String[]{
                MediaStore.Images.Media._ID,
                MediaStore.Images.Media.DATA
        };
        try (Cursor cursor = mContext.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null,
                null,
                MediaStore.Images.Media.DATE_TAKEN + " DESC")) {
            // moveToFirst is false for an empty result, which falls through to the null return.
            // The null check covers a provider that hands back no cursor at all.
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                return cursor.getString(columnIndex);
            }
        } catch (Exception e) {
            // Any exception from the query or the cursor is printed and swallowed, so callers see
            // the null return instead of an exception.
            e.printStackTrace();
        }
        return null; // Trả về null nếu không có ảnh
    }

    /**
     * Builds PDF entries as FileStorage objects with the fixed type label PDF, newest modified
     * first, without checking for password protection.
     */
    private List<FileStorage> getPdfList() {
        // The pattern gives month/day/year, two spaces, then the 12-hour hour (hh) and the minutes
        // (mm). The output follows the device's default time zone and locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
        List<FileStorage> docsList = new ArrayList<>();
        Uri field = null;
        String[] projection = {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };

        // The MIME string comes from Android's MimeTypeMap lookup for the pdf extension. It is
        // matched with =, so only rows whose stored type equals that exact string are returned.
        String[] selectionArgs = {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        };

        // MediaStore.VOLUME_EXTERNAL exists only from Android Q onward. Older releases reach the
        // same external volume through its literal name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            field = MediaStore.Files.getContentUri("external");
        }
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        // The filter value is bound through selectionArgs rather than concatenated into the SQL.
        // Try-with-resources closes the cursor even when a column lookup below throws.
        try (Cursor cursor = mContext.getContentResolver().query(field, projection, MediaStore.Files.FileColumns.MIME_TYPE + " = ?", selectionArgs, sortOrder)) {

            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);

            // moveToFirst followed by do-while visits each row exactly once, and leaves the list
            // empty when the cursor has no rows.
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(dataColumn);
                    String name = cursor.getString(nameColumn);
                    long sizeInBytes = cursor.getLong(sizeColumn);
                    long dateModified = cursor.getLong(dateColumn);

                    // MediaStore stores DATE_MODIFIED in seconds, while Date takes milliseconds,
                    // hence the factor of 1000. For example, 90 seconds becomes 90,000 ms before
                    // formatting.
                    String date = simpleDateFormat.format(new Date(dateModified * 1000)); // Chuyển đổi timestamp thành chuỗi ngày tháng


                    // Chuyển đổi kích thước tệp từ byte sang megabyte
                    float sizeInMegabytes = (float) sizeInBytes / (1024 * 1024);
                    int sizeInMegabytesInt = Math.round(sizeInMegabytes);

                    String formattedSize;
                    // Sizes of 1 MiB or more print the raw float; smaller sizes print whole
                    // kilobytes from integer division. Example: 2,621,440 bytes gives 2.5 and
                    // "(2.5Mb)", while 512,000 bytes gives about 0.488 and falls to "(500Kb)".
                    if (sizeInMegabytes >= 1) {
                        formattedSize = "(" + sizeInMegabytes + "Mb)";
                    } else {
                        formattedSize = "(" + sizeInBytes / 1024 + "Kb)";
                    }
                    // Each row becomes one FileStorage. Path and name are passed as read, and
                    // getString yields null for a column stored as NULL.
                    docsList.add(new FileStorage(path, name, "PDF", date, formattedSize));
                } while (cursor.moveToNext());
            }

        }
        return docsList;
    }

    /**
     * Runs the same PDF query as getPdfList but returns FileOffice entries. Every file that
     * ProtectUtils reports as password protected is left out, so the result can be shorter than
     * the cursor.
     */
    public List<FileOffice> getPdfListNonLock() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
        List<FileOffice> docsList = new ArrayList<>();
        Uri field = null;
        String[] projection = {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };

        String[] selectionArgs = {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            field = MediaStore.Files.getContentUri("external");
        }
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        try (Cursor cursor = mContext.getContentResolver().query(field, projection, MediaStore.Files.FileColumns.MIME_TYPE + " = ?", selectionArgs, sortOrder)) {

            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);

            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(dataColumn);
                    String name = cursor.getString(nameColumn);
                    long sizeInBytes = cursor.getLong(sizeColumn);
                    long dateModified = cursor.getLong(dateColumn);

                    String date = simpleDateFormat.format(new Date(dateModified * 1000)); // Chuyển đổi timestamp thành chuỗi ngày tháng


                    // Chuyển đổi kích thước tệp từ byte sang megabyte
                    float sizeInMegabytes = (float) sizeInBytes / (1024 * 1024);
                    int sizeInMegabytesInt = Math.round(sizeInMegabytes);

                    String formattedSize;
                    if (sizeInMegabytes >= 1) {
                        formattedSize = "(" + sizeInMegabytes + "Mb)";
                    } else {
                        formattedSize = "(" + sizeInBytes / 1024 + "Kb)";
                    }
                    // The protection check runs once per PDF row while the cursor is still open. A
                    // protected file is skipped without any placeholder entry.
                    if (!ProtectUtils.isPdfPasswordProtected(mContext, path)) {
                        // The final argument is false here, which matches the filter above.
                        // getPdfListOffice passes the protection result in the same position.
                        // dateModified is passed in seconds.
                        FileOffice fileDocument = new FileOffice(path, name, date, 0, formattedSize, 9, 4, dateModified, false);
                        docsList.add(fileDocument);
                    }
                } while (cursor.moveToNext());
            }

        }
        return docsList;
    }

    /**
     * Returns every PDF, protected or not, and records the ProtectUtils result in each FileOffice.
     * Callers can then mark locked files instead of hiding them.
     */
    private List<FileOffice> getPdfListOffice() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
        List<FileOffice> docsList = new ArrayList<>();
        Uri field = null;
        String[] projection = {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };

        String[] selectionArgs = {
                MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf")
        };

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            field = MediaStore.Files.getContentUri("external");
        }
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        try (Cursor cursor = mContext.getContentResolver().query(field, projection, MediaStore.Files.FileColumns.MIME_TYPE + " = ?", selectionArgs, sortOrder)) {

            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);

            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(dataColumn);
                    String name = cursor.getString(nameColumn);
                    long sizeInBytes = cursor.getLong(sizeColumn);
                    long dateModified = cursor.getLong(dateColumn);

                    String date = simpleDateFormat.format(new Date(dateModified * 1000)); // Chuyển đổi timestamp thành chuỗi ngày tháng


                    // Chuyển đổi kích thước tệp từ byte sang megabyte
                    float sizeInMegabytes = (float) sizeInBytes / (1024 * 1024);
                    int sizeInMegabytesInt = Math.round(sizeInMegabytes);

                    String formattedSize;
                    if (sizeInMegabytes >= 1) {
                        formattedSize = "(" + sizeInMegabytes + "Mb)";
                    } else {
                        formattedSize = "(" + sizeInBytes / 1024 + "Kb)";
                    }
                    // This list and getPdfListNonLock pass dateModified in seconds, while
                    // getAllFileDoc passes milliseconds. Code that compares dates across these
                    // lists has to account for the factor of 1000.
                    FileOffice fileDocument = new FileOffice(path, name, date, 0, formattedSize, 9, 4, dateModified, ProtectUtils.isPdfPasswordProtected(mContext, path));
                    docsList.add(fileDocument);
                } while (cursor.moveToNext());
            }

        }
        return docsList;
    }

    /**
     * Lists .doc and .docx files as FileOffice entries, newest modified first. Unlike the PDF
     * lists, it rounds sizes to whole megabytes and makes no protection check.
     */
    public List<FileOffice> getDocxList() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
        List<FileOffice> docsList = new ArrayList<>();
        Uri field = null;
        String[] projection = {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };
        // LIKE without % wildcards matches the whole value, ignoring ASCII case, so each
        // placeholder acts as an equality test on the MIME type. The two arguments fill the two
        // placeholders in order.
        String selectionDoc = "mime_type LIKE ? OR mime_type LIKE ?";
        // The MIME strings for the doc and docx extensions come from MimeTypeMap at runtime rather
        // than being written out as literals.
        String[] selectionDocArgs =
                {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx")
                };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            field = MediaStore.Files.getContentUri("external");
        }
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        try (Cursor cursor = mContext.getContentResolver().query(field, projection, selectionDoc, selectionDocArgs, sortOrder))
        {

            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);


            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(dataColumn);
                    String name = cursor.getString(nameColumn);
                    long sizeInBytes = cursor.getLong(sizeColumn);
                    long dateModified = cursor.getLong(dateColumn);

                    String date = simpleDateFormat.format(new Date(dateModified * 1000)); // Chuyển đổi timestamp thành chuỗi ngày tháng


                    // Chuyển đổi kích thước tệp từ byte sang megabyte
                    float sizeInMegabytes = (float) sizeInBytes / (1024 * 1024);
                    int sizeInMegabytesInt = Math.round(sizeInMegabytes);

                    String formattedSize;
                    if (sizeInMegabytes >= 1) {
                        // Math.round rounds half up, so a file of 2.5 MiB prints "(3Mb)" and one
                        // of 1.4 MiB prints "(1Mb)".
                        formattedSize = "(" + sizeInMegabytesInt + "Mb)";
                    } else {
                        // sizeInBytes / 1024 is long division, so it truncates before the round.
                        // For example, 1,535 bytes becomes 1 and prints "(1Kb)".
                        formattedSize = "(" + Math.round(sizeInBytes / 1024) + "Kb)";
                    }
                    // This constructor form takes no protection argument. The 3 passed here is the
                    // same code that getType assigns to Word MIME types.
                    FileOffice fileDocument = new FileOffice(path, name, date, 0, formattedSize, 1, 3, dateModified);

                    docsList.add(fileDocument);
                } while (cursor.moveToNext());
            }

        }
        return docsList;

    }
    /**
     * Same query, loop and size formatting as getDocxList, using the xls and xlsx MIME types. The
     * 5 passed to the constructor matches getType's Excel code.
     */
    public List<FileOffice> getXlsList() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
        List<FileOffice> docsList = new ArrayList<>();
        Uri field = null;
        String[] projection = {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };
        // Two placeholders take two arguments. Adding a MIME type means extending the selection
        // string and the argument array together.
        String selectionDoc = "mime_type LIKE ? OR mime_type LIKE ?";
        String[] selectionDocArgs =
                {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx")
                };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            field = MediaStore.Files.getContentUri("external");
        }
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";
        try (Cursor cursor = mContext.getContentResolver().query(field, projection, selectionDoc, selectionDocArgs, sortOrder))
        {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(dataColumn);
                    String name = cursor.getString(nameColumn);
                    long sizeInBytes = cursor.getLong(sizeColumn);
                    long dateModified = cursor.getLong(dateColumn);

                    String date = simpleDateFormat.format(new Date(dateModified * 1000)); // Chuyển đổi timestamp thành chuỗi ngày tháng


                    // Chuyển đổi kích thước tệp từ byte sang megabyte
                    float sizeInMegabytes = (float) sizeInBytes / (1024 * 1024);
                    int sizeInMegabytesInt = Math.round(sizeInMegabytes);

                    String formattedSize;
                    if (sizeInMegabytes >= 1) {
                        formattedSize = "(" + sizeInMegabytesInt + "Mb)";
                    } else {
                        formattedSize = "(" + Math.round(sizeInBytes / 1024) + "Kb)";
                    }
                    FileOffice fileDocument = new FileOffice(path, name, date, 0, formattedSize, 1, 5, dateModified);

                    docsList.add(fileDocument);
                } while (cursor.moveToNext());
            }

        }
        return docsList;

    }

    /**
     * Same pattern for the ppt and pptx extensions. The 6 passed to the constructor below is
     * getType's PowerPoint code.
     */
    public List<FileOffice> getPptList() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
        List<FileOffice> docsList = new ArrayList<>();
        Uri field = null;
        String[] projection = {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };
        String selectionDoc = "mime_type LIKE ? OR mime_type LIKE ?";
        String[] selectionDocArgs =
                {
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"),
                        MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx")
                };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            field = MediaStore.Files.getContentUri("external");
        }
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        try (Cursor cursor = mContext.getContentResolver().query(field, projection, selectionDoc, selectionDocArgs, sortOrder))
        {

            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(dataColumn);
                    String name = cursor.getString(nameColumn);
                    long sizeInBytes = cursor.getLong(sizeColumn);
                    long dateModified = cursor.getLong(dateColumn);

                    String date = simpleDateFormat.format(new Date(dateModified * 1000)); // Chuyển đổi timestamp thành chuỗi ngày tháng


                    // Chuyển đổi kích thước tệp từ byte sang megabyte
                    float sizeInMegabytes = (float) sizeInBytes / (1024 * 1024);
                    int sizeInMegabytesInt = Math.round(sizeInMegabytes);

                    String formattedSize;
                    if (sizeInMegabytes >= 1) {
                        formattedSize = "(" + sizeInMegabytesInt + "Mb)";
                    } else {
                        formattedSize = "(" + Math.round(sizeInBytes / 1024) + "Kb)";
                    }
                    FileOffice fileDocument = new FileOffice(path, name, date, 0, formattedSize, 1, 6, dateModified);

                    docsList.add(fileDocument);
                } while (cursor.moveToNext());
            }

        }
        return docsList;
    }

    /**
     * Collects every Word, Excel, PowerPoint, PDF and plain-text file into one list, newest
     * modified first, wrapped as ItemFile. Unlike the single-type lists, it writes the MIME
     * strings as literals and reads each row's MIME column to decide its type.
     */
    public List<IFlexible> getAllFileDoc(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy  hh:mm", Locale.getDefault());
        List<IFlexible> docsList = new ArrayList<>();
        Uri field = null;
        String[] projection = {
                MediaStore.Files.FileColumns.DISPLAY_NAME,
                MediaStore.Files.FileColumns.DATE_MODIFIED,
                MediaStore.Files.FileColumns.DATA,
                MediaStore.Files.FileColumns.MIME_TYPE,
                MediaStore.Files.FileColumns.SIZE
        };

        // The IN clause has eight placeholders, one for each string in form. The two must stay the
        // same length, and in step, whenever a type is added or removed.
        String select = MediaStore.Files.FileColumns.MIME_TYPE + " IN (?, ?, ?, ?, ?, ?, ?, ?)";
        String[] form = new String[]{
                "application/msword",
                "application/vnd.ms-excel",
                "application/vnd.ms-powerpoint",
                "application/pdf",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "text/plain"
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            field = MediaStore.Files.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            field = MediaStore.Files.getContentUri("external");
        }
        String sortOrder = MediaStore.Files.FileColumns.DATE_MODIFIED + " DESC";

        try (Cursor cursor = mContext.getContentResolver().query(field, projection, select, form, sortOrder)) {

            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            int nameColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
            int sizeColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
            int dateColumn = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATE_MODIFIED);
            // Only this method reads the MIME column, because the type code of each row is derived
            // from it.
            int dateColumnMimeType = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);


            if (cursor.moveToFirst()) {
                do {
                    String path = cursor.getString(dataColumn);
                    String mimeType = cursor.getString(dateColumnMimeType);
                    String name = cursor.getString(nameColumn);
                    long sizeInBytes = cursor.getLong(sizeColumn);
                    long dateModified = cursor.getLong(dateColumn);

            String date = simpleDateFormat.format(new Date(dateModified * 1000)); // Chuyển đổi timestamp thành chuỗi ngày tháng


                    // Chuyển đổi kích thước tệp từ byte sang megabyte
                    float sizeInMegabytes = (float) sizeInBytes / (1024 * 1024);
                    int sizeInMegabytesInt = Math.round(sizeInMegabytes);

                    String formattedSize;
                    if (sizeInMegabytes >= 1) {
                        formattedSize = "(" + sizeInMegabytesInt + "Mb)";
                    } else {
                        formattedSize = "(" + Math.round(sizeInBytes / 1024) + "Kb)";
                    }
                    // getType turns the row's MIME string into a code. For example,
                    // application/pdf yields 4, which triggers the protection check below.
                    int type = getType(mimeType);
                    // The timestamp is multiplied by 1000 here, so these entries carry
                    // milliseconds while the single-type lists carry seconds.
                    FileOffice fileDocument = new FileOffice(path, name, date, 0, formattedSize, 1, type, dateModified * 1000);
                    // Only PDFs are checked for a password. Other types keep whatever protection
                    // value the constructor set.
                    if (type == 4) {
                        fileDocument.setLock(ProtectUtils.isPdfPasswordProtected(mContext, path));
                    }
                    // ItemFile wraps the FileOffice so the list can be handed to a FlexibleAdapter
                    // as IFlexible items.
                    ItemFile itemFile = new ItemFile(fileDocument);
                    docsList.add(itemFile);
                } while (cursor.moveToNext());
            }

        }
        return docsList;

    }
    /**
     * Maps a MIME string to a numeric type code, ignoring case: Word types give 3, PDF 4, Excel 5,
     * PowerPoint 6 and plain text 7. A null argument throws NullPointerException, because
     * equalsIgnoreCase is called on it.
     */
    private int getType(String type){
        if(type.equalsIgnoreCase("application/msword") || type.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")){
            return 3;
        } else if(type.equalsIgnoreCase("application/pdf")){
            return 4;
        } else if(type.equalsIgnoreCase("application/vnd.ms-excel") || type.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")){
            return 5;
        } else if(type.equalsIgnoreCase("application/vnd.ms-powerpoint") || type.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")){
            return 6;
        } else if (type.equalsIgnoreCase("text/plain")) {
            return 7;
        }
        // Any MIME string that matches none of the branches above falls through to 0.
        return 0;
    }
}
