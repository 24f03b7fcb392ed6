/*
 * Top-level wrapper whose data key carries the DeviceResponse.
 */
package com.briteto.word.converter.presentation.convert.model.device;

import com.google.gson.annotations.SerializedName;

public class DeviceRoot {
    @SerializedName("data")
    public DeviceResponse data;
}
