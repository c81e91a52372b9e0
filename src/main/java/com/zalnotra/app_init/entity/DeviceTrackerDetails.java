/*
 * Gson-mapped pair of string identifiers, a device channel id and a device tracker id; the JSON
 * keys match the field names, and a field stays null when its key is absent.
 */
package com.zalnotra.app_init.entity;

import com.google.gson.annotations.SerializedName;

public class DeviceTrackerDetails {

    @SerializedName("deviceChannelId")
    private String deviceChannelId;

    @SerializedName("deviceTrackerId")
    private String deviceTrackerId;

    public String getDeviceChannelId() {
        return deviceChannelId;
    }

    public String getDeviceTrackerId() {
        return deviceTrackerId;
    }

    public void setDeviceChannelId(String deviceChannelId) {
        this.deviceChannelId = deviceChannelId;
    }

    public void setDeviceTrackerId(String deviceTrackerId) {
        this.deviceTrackerId = deviceTrackerId;
    }
}
