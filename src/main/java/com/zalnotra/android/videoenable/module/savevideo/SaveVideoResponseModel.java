/*
 * Holds the save result parsed by fastjson. The JSON key "result" maps to videoId, and failure
 * marks an unsuccessful save, which SaveVideoRemoteListener turns into a stream error.
 */
package com.zalnotra.android.videoenable.module.savevideo;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class SaveVideoResponseModel implements Serializable {
    @JSONField(name = "result")
    public String videoId;
    public boolean failure;


    @Override
    public String toString() {
        return "SaveVideoResponseModel{" +
                "failure=" + failure +
                ", videoId='" + videoId + '\'' +
                '}';
    }
}
