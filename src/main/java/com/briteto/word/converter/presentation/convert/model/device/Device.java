/*
 * Public-field holder for a device record; it has no SerializedName annotations, so JSON keys must
 * match field names such as device_id exactly.
 */
package com.briteto.word.converter.presentation.convert.model.device;

import java.util.Date;

public class Device {
    public int id;
    public String name;
    public String device_id;
    public int server_id;
    public int type;
    public int active;
    public Date created_at;
    public Date updated_at;
    public int status;
}
