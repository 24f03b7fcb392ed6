/*
 * Describes the current device for serialization: myDevice reads the Android ID and Build.MODEL
 * from the platform, and type starts at 1.
 */
package com.briteto.word.converter.presentation.convert.model.device;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.annotations.SerializedName;

public class DeviceModel {

    /**
     * Both constructors are private, so instances come only from myDevice.
     */
    private DeviceModel(String deviceId, String name) {
        this.deviceId = deviceId;
        this.name = name;
    }

    @SerializedName("device_id")
    public final String deviceId;
    @SerializedName("name")
    public final String name;
    /**
     * Not final, unlike the other fields, so a caller can change the type before the object is
     * serialized.
     */
    @SerializedName("type")
    public int type = 1;

    private DeviceModel(Context context) {
        this(
                Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID),
                Build.MODEL);
    }

    public static DeviceModel myDevice(Context context) {
        return new DeviceModel(context);
    }
}
