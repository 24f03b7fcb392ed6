/*
 * Maps the JSON keys device and access_token inside the device-auth reply.
 */
package com.briteto.word.converter.presentation.convert.model.device;

import com.google.gson.annotations.SerializedName;

public class DeviceResponse {
    @SerializedName("device")
    public Device device;
    @SerializedName("access_token")
    public String access_token;
}
