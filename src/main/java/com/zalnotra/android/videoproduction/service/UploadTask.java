/*
 * Holds one task handed out by the manager: its id, raw JSON content, whether its video is already
 * compressed, and an optional SaveVideoModel for upload results.
 */
package com.zalnotra.android.videoproduction.service;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.videoenable.module.savevideo.SaveVideoModel;

public class UploadTask {
    private JSONObject content;
    /**
     * The manager sets true for un-uploaded and upload-result tasks and false for uncompressed
     * ones.
     */
    private boolean isComPressed;
    private SaveVideoModel saveVideoModel;
    private long taskID;

    public JSONObject getContent() {
        return this.content;
    }

    public SaveVideoModel getSaveVideoModel() {
        return this.saveVideoModel;
    }

    public long getTaskID() {
        return this.taskID;
    }

    public boolean isComPressed() {
        return this.isComPressed;
    }

    public void setComPressed(boolean isComPressed) {
        this.isComPressed = isComPressed;
    }

    public void setContent(JSONObject content) {
        this.content = content;
    }

    public void setSaveVideoModel(SaveVideoModel saveVideoModel) {
        this.saveVideoModel = saveVideoModel;
    }

    public void setTaskID(long taskID) {
        this.taskID = taskID;
    }
}
