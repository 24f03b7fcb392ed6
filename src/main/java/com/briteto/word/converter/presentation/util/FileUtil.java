/*
 * Manages the app's on-device files: user folders under filesDir/folders, converted output under
 * cacheDir/convert/download, and scratch folders for drafts and cropped images. constanceFolder
 * must run first, because it stores the context and both root folders in static fields the other
 * methods read; later calls keep the first context and ignore their argument. Listings turn each
 * File into a FileOffice row: folders through creteFileFolder, and documents through
 * creteFileOfficeFile, which derives a type code and size label from the MIME type and probes PDFs
 * for a password. Move, rename, copy and delete work on row paths.
 */
package com.briteto.word.converter.presentation.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaScannerConnection;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.core.content.ContextCompat;

import com.briteto.word.comvert.ui.R;
import com.briteto.word.converter.presentation.enums.StorageType;
import com.briteto.word.converter.presentation.item.ItemFile;
import com.briteto.word.converter.presentation.item.ItemFolder;
import com.briteto.word.converter.presentation.model.FileOffice;
import com.briteto.word.converter.presentation.protect.ProtectUtils;

import eu.davidea.flexibleadapter.items.IFlexible;

import io.github.muddz.styleabletoast.StyleableToast;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class FileUtil {

    @SuppressLint("StaticFieldLeak")
    private static FileUtil constanceFileUtil;
    private static File folderConstance, folderConverted;
    private static Context mContext;

    /**
     * Shared formatter giving day/month/year, three spaces, then 24-hour time, with the device
     * locale fixed when the class loads.
     */
    public static SimpleDateFormat formatDateTime = new SimpleDateFormat("dd/MM/yyyy   HH:mm", Locale.getDefault());

    /**
     * Only the first call builds the instance and creates both root folders if absent; the context
     * passed on that call is held statically from then on.
     */
    public static FileUtil constanceFolder(Context context) {
        if (constanceFileUtil == null) {
            constanceFileUtil = new FileUtil();
            Log.e("def", "createeeeeeeeeee: ");
            mContext = context;
            folderConstance = new File(mContext.getFilesDir(), "folders");
            if (!folderConstance.exists()) {
                folderConstance.mkdirs();
            }

            folderConverted = new File(mContext.getCacheDir(), "convert/download");
            if (!folderConverted.exists()) {
                folderConverted.mkdirs();
            }
        }
        return constanceFileUtil;
    }


    /* the new folder, or null when one of that name exists */
    public File createFolder(String name) {
        // The name is resolved under the folders root, so this creates a top-level user folder; a
        // toast reports either outcome.
        File file = new File(folderConstance, name);
        if (!file.exists()) {
            file.mkdirs();
            new StyleableToast.Builder(mContext).text(mContext.getResources().getString(R.string.create_folder_success)).textColor(ContextCompat.getColor(mContext, R.color.white)).backgroundColor(ContextCompat.getColor(mContext, R.color.color_bg_toast)).textBold().show();
        } else {
            new StyleableToast.Builder(mContext).text(mContext.getResources().getString(R.string.name_folder_exists)).textColor(ContextCompat.getColor(mContext, R.color.white)).backgroundColor(ContextCompat.getColor(mContext, R.color.color_bg_toast)).textBold().show();
            return null;
        }
        return file;
    }

    /* get save time*/
    public String getStrDateTime(File file) {
        Date date = new Date(file.lastModified());
        return formatDateTime.format(date);
    }

    /* get file save*/
    public FileOffice creteFileFolder(File file) {
        String datetime = getStrDateTime(file);
        File[] files = file.listFiles();
        // The item count is the number of direct entries; it stays 0 when listFiles returns null,
        // as it does for a plain file or an unreadable folder.
        int itemSize = 0;
        if (files != null) {
            itemSize = files.length;
        }
        // Folder rows carry no size label and pass 2 for both the row kind and the type, where
        // document rows pass 1 and a type code.
        FileOffice fileOffice = new FileOffice(file.getPath(), file.getName(), datetime, itemSize, null, 2, 2, file.lastModified());
        return fileOffice;
    }

    public FileOffice creteFileOfficeFile(File file) {
        String datetime = getStrDateTime(file);
        String files = null;
        try {
            // The file URL gives MimeTypeMap an extension to read; for example, .../report.pdf
            // yields pdf, then application/pdf, then type code 4.
            files = file.toURI().toURL().toString();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        int typeDoc = 0;
        String sizeFile = null;
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(files);
        if (fileExtension != null) {
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
            typeDoc = getType(mimeType);
            sizeFile = getSizeFile(file);
        }

        FileOffice fileOffice;
        if (typeDoc == 4) {
            // Only PDFs are probed, and each probe opens the file with Pdfium, so a listing opens
            // every PDF it contains; the lock flag lets the type filters further down drop
            // protected files.
            boolean isLock = ProtectUtils.isPdfPasswordProtected(mContext, file.getAbsolutePath());
            fileOffice = new FileOffice(file.getPath(), file.getName(), datetime, 0, sizeFile, 1, typeDoc, file.lastModified(), isLock);
        }else {
            fileOffice = new FileOffice(file.getPath(), file.getName(), datetime, 0, sizeFile, 1, typeDoc, file.lastModified());
        }
        return fileOffice;
    }

    /* get list file office in folder*/
    public List<IFlexible> getAllFolder() {
        List<IFlexible> list = new ArrayList<>();
        File[] files = folderConstance.listFiles();
        // A missing or unreadable root gives an empty list, not null.
        if (files == null) return list;
        for (File file1 : files) {
            // Every entry becomes a folder row, including any plain file lying directly in the
            // root.
            list.add(new ItemFolder(creteFileFolder(file1)));
        }
        return list;
    }

    /**
     * Keeps direct entries whose extension matches either argument, ignoring case; both arguments
     * must be non-null. Matches are built as folder rows, so a file gets an item count of 0 and no
     * size label.
     */
    public List<FileOffice> getListFileOfficeWithRequire(File file,String param1, String param2) {
        List<FileOffice> list = new ArrayList<>();
        if (file.exists() && file.isDirectory()){
            File[]files=file.listFiles();
            if (files!=null){
                for (File drt: files){
                    String nameFile=drt.getName();
                    String ex=getFileExtension(nameFile);
                    if (param1.equalsIgnoreCase(ex) ||param2.equalsIgnoreCase(ex)){
                        list.add(creteFileFolder(drt));
                    }
                }
            }
        }
        return list;
    }
    private static String getFileExtension(String fileName) {
        // No dot, or only a leading dot, gives an empty extension: a.PDF gives pdf, while .nomedia
        // and README both give empty.
        if (fileName == null || fileName.lastIndexOf(".") == -1 || fileName.lastIndexOf(".") == 0) {
            return "";
        }
        return fileName.substring(fileName.lastIndexOf(".") + 1).toLowerCase();
    }


    public List<FileOffice> getAllFolderForSelectFolder() {
        List<FileOffice> list = new ArrayList<>();
        File[] files = folderConstance.listFiles();
        if (files == null) return list;
        for (File file1 : files) {
            list.add(creteFileFolder(file1));
        }
        return list;
    }



    public StorageType moveFile(FileOffice fileOfficeMove, FileOffice folderOfficeDestination) {
        File file = new File(fileOfficeMove.getPath());
        File folderDestination = new File(folderOfficeDestination.getPath());
        // The file is copied first. The source is deleted afterwards only when it lay in
        // app-internal storage, and then INTERNAL is returned. An external source is kept and the
        // result is UNKNOWN, the same value a failed copy returns.
        if (handleMove(file, folderDestination)) {
            new StyleableToast.Builder(mContext).text(mContext.getResources().getString(R.string.move_file_success)).textColor(ContextCompat.getColor(mContext, R.color.white)).backgroundColor(ContextCompat.getColor(mContext, R.color.color_bg_toast)).textBold().show();
            Log.e("dfdf", "moveFile: " + getStorageType(fileOfficeMove.getPath()));
            if (getStorageType(fileOfficeMove.getPath()) == StorageType.INTERNAL) {
                // The delete result is only logged, so a failed delete still returns INTERNAL and
                // leaves both copies in place.
                Log.e("dfdf", "moveFile: " + file.delete());
                return StorageType.INTERNAL;
            }
        } else {
            new StyleableToast.Builder(mContext).text(mContext.getResources().getString(R.string.move_file_fails)).textColor(ContextCompat.getColor(mContext, R.color.white)).backgroundColor(ContextCompat.getColor(mContext, R.color.color_bg_toast)).textBold().show();
        }
        return StorageType.UNKNOWN;
    }

    public StorageType getStorageType(String path) {
        String internalStoragePath = mContext.getCacheDir().getAbsolutePath();
        String fileStoragePath = mContext.getFilesDir().getAbsolutePath();
        // A prefix test against the app's cache and files directories; any other path, such as
        // shared storage, counts as external.
        if (path.startsWith(fileStoragePath) || path.startsWith(internalStoragePath)) {
            return StorageType.INTERNAL;
        }
        return StorageType.EXTERNAL;
    }

    private boolean handleMove(File fileMove, File fileDestination) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fileMove);
            File outFile = new File(fileDestination, fileMove.getName());
            // Without this check, moving a file into its own folder would open a FileOutputStream
            // on the source itself and truncate it before it is read.
            if (outFile.getCanonicalPath().equals(fileMove.getCanonicalPath())) {
                return false;
            }
            // A file of the same name already in the destination is overwritten.
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            // Closing again after the explicit closes does no harm, and it covers the early return
            // and exception paths where the streams are still open.
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    private static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /* get list file pdf and office file*/
    public List<IFlexible> getAllFileConverted() {
        List<IFlexible> list = new ArrayList<>();
        // Null only when constanceFolder has not run.
        if (folderConverted == null) {
            Log.e("dfdf", "getAllFileConverted: null");
            return list;
        }
        File[] files = folderConverted.listFiles();
        if (files == null) return list;
        for (File file1 : files) {
            list.add(new ItemFile(creteFileOfficeFile(file1)));
        }
        return list;
    }

    public List<IFlexible> getAllFileOfFolder(String path) {
        List<IFlexible> list = new ArrayList<>();
        // Lists one level deep; a subfolder becomes a document row like any file, with type code 0
        // unless its name has a known extension.
        File[] files = new File(path).listFiles();
        if (files == null) return list;
        for (File file1 : files) {
            list.add(new ItemFile(creteFileOfficeFile(file1)));
        }
        return list;
    }

    /*rename file*/
    public boolean renameFile(String path, String name) {
        File file = new File(path);
        // A rename onto an existing name is refused rather than overwriting it; otherwise the
        // result is whatever File.renameTo reports.
        File newFile = getRenamedFile(path, name);
        if (!newFile.exists()) {
            if (file.renameTo(newFile)) {
                return true;
            }
        } else {
            try {
                // An existing target is reported as false, as every caller tests for.
                throw new IOException("file exists");
            } catch (IOException e) {
                return false;
            }
        }
        return false;
    }

    /* the file a rename to name gives: the same folder, and the extension rebuilt from the MIME
     type, so a file with an unrecognised type is renamed with no extension */
    public File getRenamedFile(String path, String name) {
        File file = new File(path);
        return new File(file.getParentFile() + "/" + name + getFormat(file));
    }

    /* points a renamed row at its file, named as a fresh load names it */
    public void setRenamed(FileOffice fileOffice, String name) {
        // This changes only the row, not the disk, so it should run after renameFile succeeds to
        // keep the row matching the file.
        File newFile = getRenamedFile(fileOffice.getPath(), name);
        fileOffice.setPath(newFile.getPath());
        fileOffice.setName(newFile.getName());
    }

    /* get type file */
    private int getType(String mimeType) {
        // Type codes are 3 Word, 4 PDF, 5 Excel, 6 PowerPoint, 7 plain text, and 0 for any other
        // or null MIME type; both the legacy and OpenXML forms of each Office format are covered.
        if (mimeType != null) {
            if (mimeType.equalsIgnoreCase("application/msword") || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                return 3;
            } else if (mimeType.equalsIgnoreCase("application/pdf")) {
                return 4;
            } else if (mimeType.equalsIgnoreCase("application/vnd.ms-excel") || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                return 5;
            } else if (mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint") || mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                return 6;
            } else if (mimeType.equalsIgnoreCase("text/plain")) {
                return 7;
            } else {
                return 0;
            }
        }
        return 0;
    }

    private String getFormat(File selectedFile) {
        String fileEx = "";
        String files = null;
        try {
            files = selectedFile.toURI().toURL().toString();
        } catch (MalformedURLException e) {
            throw new RuntimeException(e);
        }
        String mimeType = null;
        // The extension comes from the same URL lookup as in creteFileOfficeFile, and the MIME
        // types here are the same eight that getType maps.
        String fileExtension = MimeTypeMap.getFileExtensionFromUrl(files);
        if (fileExtension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension);
        }
        if (mimeType == null) {
            return fileEx;
        } else {
            if (mimeType.equalsIgnoreCase("application/msword")) {
                return ".doc";
            } else if (mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.wordprocessingml.document")) {
                return ".docx";
            } else if (mimeType.equalsIgnoreCase("application/pdf")) {
                return ".pdf";
            } else if (mimeType.equalsIgnoreCase("application/vnd.ms-excel")) {
                return ".xls";
            } else if (mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet")) {
                return ".xlsx";
            } else if (mimeType.equalsIgnoreCase("application/vnd.ms-powerpoint")) {
                return ".ppt";
            } else if (mimeType.equalsIgnoreCase("application/vnd.openxmlformats-officedocument.presentationml.presentation")) {
                return ".pptx";
            } else if (mimeType.equalsIgnoreCase("text/plain")) {
                return ".txt";
            }
        }
        return fileEx;
    }

    private String getSizeFile(File file) {
        long fileSizeInBytes = file.length();
        // Convert the bytes to Kilobytes (1 KB = 1024 Bytes)
        long fileSizeInKB = fileSizeInBytes / 1024;

        // Convert the KB to MegaBytes (1 MB = 1024 KBytes)
        long fileSizeInMB = fileSizeInKB / 1024;
        // Both divisions truncate: 800,000 bytes gives 781 KB and 0 MB, so (781Kb); 1,572,864
        // bytes gives 1536 KB and 1 MB, so (1Mb); anything under 1024 bytes shows (0Kb).
        if (fileSizeInMB < 1) {
            return "(" + fileSizeInKB + "Kb)";
        } else {
            return "(" + fileSizeInMB + "Mb)";
        }
    }

    public File createDraft(FileOffice fileOffice) {
        File fileInput = new File(fileOffice.getPath());
        File folder = new File(mContext.getFilesDir(), "file_draft");
        // The target gets a timestamped Watermark_ name that keeps the source's extension.
        // Building the File before the folder exists does no harm, because nothing touches the
        // disk until the output stream opens.
        File fileOut = new File(folder, toNameFormat(new File(fileOffice.getPath())));
        if (!folder.exists()) {
            folder.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fileInput);
            out = new FileOutputStream(fileOut);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return fileOut;
        } catch (Exception exception) {
            // A failed copy yields null and leaves no partial file behind.
            fileOut.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /**
     * Empties file_draft, where createDraft writes. Only direct entries are deleted; a non-empty
     * subfolder stays, because File.delete fails on it.
     */
    public void clearFileDraft() {
        File draftFile = new File(mContext.getFilesDir(), "file_draft");
        File[] files = draftFile.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Same one-level clearing for filesDir/image_draft.
     */
    public void clearImageDraft() {
        File draftFile = new File(mContext.getFilesDir(), "image_draft");
        File[] files = draftFile.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /*crate file watermark*/
    public String toNameFormat(File file) {
        // Example: a .pdf source gives Watermark_ plus the current millis plus .pdf. Two calls in
        // the same millisecond with the same extension produce the same name, and the second copy
        // overwrites the first.
        return "Watermark_" + System.currentTimeMillis() + getFormat(file);
    }

    public File createFileWatermark(File fileSave) {
        // Writes into the converted folder, so the copy appears in getAllFileConverted and
        // getFileWithTypeConverted; a failed copy is deleted and null is returned.
        File folder = new File(mContext.getCacheDir(), "convert/download");
        File fileOut = new File(folder, toNameFormat(fileSave));
        if (!folder.exists()) {
            folder.mkdirs();
        }

        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(fileSave);
            out = new FileOutputStream(fileOut);
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            in.close();
            out.flush();
            out.close();
            return fileOut;
        } catch (Exception exception) {
            fileOut.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
    }

    /* get list file office with type*/
    public List<FileOffice> getFileWithTypeConverted(int type) {
        List<FileOffice> fileOffices = new ArrayList<>();
        File cacheFile = mContext.getCacheDir();
        // Rebuilds the converted-folder path instead of using the static field, but it names the
        // same directory.
        File folderDownload = new File(cacheFile, "convert/download");
        File[] files = folderDownload.listFiles();
        if (files != null) {
            for (File file : files) {
                FileOffice fileOffice = creteFileOfficeFile(file);
                // Keeps only rows of the requested type code that are not flagged locked, so a
                // protected PDF is dropped.
                if (fileOffice.getTypeDoc() == type && !fileOffice.isLock()) {
                    fileOffices.add(fileOffice);
                }
            }
        }
        return fileOffices;
    }

    public List<FileOffice> getFileTypeInFolder(int type) {
        List<FileOffice> fileOffices = new ArrayList<>();
        File fileOrigin = mContext.getFilesDir();
        File folderConstant = new File(fileOrigin, "folders");
        File[] folderFile = folderConstant.listFiles();
        if (folderFile != null) {
            // Scans exactly one level into each user folder; files lying directly in the folders
            // root, and anything in deeper subfolders, are not returned.
            for (File file : folderFile) {
                if (file.isDirectory()) {
                    File[] filesOfFolder = file.listFiles();
                    if (filesOfFolder != null) {
                        for (File file2 : filesOfFolder) {
                            FileOffice fileOffice = creteFileOfficeFile(file2);
                            if (fileOffice.getTypeDoc() == type && !fileOffice.isLock()) {
                                fileOffices.add(fileOffice);
                            }
                        }
                    }
                }
            }
        }
        return fileOffices;
    }

    /**
     * The same one-level walk as getFileTypeInFolder, without the type or lock filter.
     */
    public List<IFlexible> getFileOfAllFolder() {
        List<IFlexible> list = new ArrayList<>();
        File fileOrigin = mContext.getFilesDir();
        File folderConstant = new File(fileOrigin, "folders");
        File[] folderFile = folderConstant.listFiles();
        if (folderFile != null) {
            for (File file : folderFile) {
                if (file.isDirectory()) {
                    File[] filesOfFolder = file.listFiles();
                    if (filesOfFolder != null) {
                        for (File file2 : filesOfFolder) {
                            FileOffice fileOffice = creteFileOfficeFile(file2);
                            list.add(new ItemFile(fileOffice));
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * Clears cacheDir/picture_cropped one level deep, as the draft cleaners do.
     */
    public void clearImageCropped() {
        File folderCropped = new File(mContext.getCacheDir(), "picture_cropped");
        File[] files = folderCropped.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public boolean deleteFile(FileOffice fileOffice) {
        File file = new File(fileOffice.getPath());
        if (file.exists()) {
            Boolean delete = file.delete();
            // External paths are rescanned so the media index drops the deleted file; the scan
            // runs even when the delete failed.
            if (getStorageType(fileOffice.getPath()) == StorageType.EXTERNAL) {
                MediaScannerConnection.scanFile(mContext, new String[]{file.getPath()}, null, null);
            }
            return delete.booleanValue();
        }
        // A missing file returns false without a scan.
        return false;
    }
}
