/*
 * Wraps PermissionX to request and check runtime permissions, choosing the permission strings by
 * Android version. requestStoragePermission sends the version-specific storage permission through
 * requestPermission. That method wires a reason dialog for denials, a settings dialog for denials
 * that can no longer be re-asked, and the caller's callback for the final result. The isGrant
 * methods only check state and never prompt; on Android 11 and later the storage check asks
 * Environment.isExternalStorageManager, matching the MANAGE_EXTERNAL_STORAGE request made there.
 */
package com.briteto.word.converter.presentation.permission;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.MANAGE_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.READ_MEDIA_IMAGES;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.briteto.word.comvert.ui.R;
import com.permissionx.guolindev.PermissionX;
import com.permissionx.guolindev.callback.ExplainReasonCallback;
import com.permissionx.guolindev.callback.RequestCallback;

public class PermissionUtils {

    public static void requestStoragePermission(FragmentActivity activity, RequestCallback requestCallback) {
        requestPermission(activity, (scope, deniedList) -> {
            scope.showRequestReasonDialog(deniedList, activity.getString(R.string.message_request_permission), activity.getString(R.string.grant), activity.getString(R.string.denied));
        }, requestCallback, getStoragePermission());
    }

    /**
     * Both dialogs use the same message and grant/deny labels, and each receives the denied list
     * from PermissionX unchanged, so it covers only the permissions still missing.
     */
    private static void requestPermission(FragmentActivity activity, ExplainReasonCallback explainReasonCallback, RequestCallback requestCallback, String... permissions) {
        PermissionX.init(activity)
                .permissions(permissions)
                .onExplainRequestReason(explainReasonCallback)
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(
                        deniedList,
                        activity.getString(R.string.message_request_permission),
                        activity.getString(R.string.grant),
                        activity.getString(R.string.denied)))
                .request(requestCallback);
    }

    /*Check permission*/
    public static boolean isGrantStoragePermission(Context context) {
        // MANAGE_EXTERNAL_STORAGE is all-files access granted from system settings, so its state
        // is read directly instead of through checkSelfPermission.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return Environment.isExternalStorageManager();
        return isGranted(context, getStoragePermission());
    }

    public static boolean isGrantReadStoragePermission(Context context) {
        return isGranted(context, getReadStoragePermission());
    }

    public static boolean isGrantCameraPermission(Context context) {
        return isGranted(context, getCameraPermission());
    }

    /**
     * Every permission must be granted: the first one not granted returns false, and an empty list
     * returns true.
     */
    public static boolean isGranted(Context context, String... permission) {
        for (String p : permission) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /*Get Permission*/
    private static String[] getStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) return new String[]{MANAGE_EXTERNAL_STORAGE};
        return new String[]{WRITE_EXTERNAL_STORAGE};
    }

    private static String[] getReadStoragePermission() {
        // From Android 13 image reads use READ_MEDIA_IMAGES; earlier versions use
        // READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) return new String[]{READ_MEDIA_IMAGES};
        return new String[]{READ_EXTERNAL_STORAGE};
    }

    private static String[] getCameraPermission() {
        return new String[]{CAMERA};
    }

    private PermissionUtils() {
    }

}
