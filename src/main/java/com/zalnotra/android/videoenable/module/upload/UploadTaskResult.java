/*
 * Wraps the uploader's b_2 result, keeping the original while extracting two values up front: the
 * file URL from its a() and a mediaCloudFileId parsed from JSON in the result map. It also
 * implements b_2 itself, delegating getResult to the wrapped result so callers see the same map.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uploader.export.b_2;

import java.util.Map;

public final class UploadTaskResult implements b_2 {

    private final String fileUrl;
    /**
     * This field is not final because it is assigned after the parse attempt, and nothing
     * reassigns it later.
     */
    private String mediaCloudFileId;
    private final b_2 oriTaskResult;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UploadTaskResult{");
        sb.append(", mediaCloudFileId='").append(mediaCloudFileId);
        sb.append(", fileUrl='").append(fileUrl).append('\'');
        sb.append(", oriTaskResult='").append(oriTaskResult).append('\'');
        sb.append('}');
        return sb.toString();
    }

    private UploadTaskResult(b_2 result) {
        this.oriTaskResult = result;
        this.fileUrl = result.a();

        // Expects a JSON string under "x-arup-biz-ret"; if the key is absent or not a JSON object,
        // mediaCloudFileId stays null.
        String biz = result.getResult().get("x-arup-biz-ret");
        JSONObject arupObj = null;
        try {
            // Any RuntimeException thrown while parsing is swallowed here, so a malformed value
            // degrades to a null id instead of failing the success callback.
            arupObj = JSON.parseObject(biz);
        } catch (RuntimeException e) {
        }
        // For a stored value of {"mediaCloudFileId":"42"} this yields "42"; a JSON object without
        // that key also yields null.
        mediaCloudFileId = arupObj == null ? null : arupObj.getString("mediaCloudFileId");
    }

    static UploadTaskResult create(b_2 taskResult) {
        return new UploadTaskResult(taskResult);
    }

    @Override
    public final String a() {
        return this.fileUrl;
    }

    public final String getMediaCloudFileId() {
        return mediaCloudFileId;
    }

    /** The uploaded file's URL (same as {@link #a()}). */
    public final String getFileUrl() {
        return this.fileUrl;
    }

    /** The uploader's own result that this one wraps. */
    public final b_2 getOriTaskResult() {
        return this.oriTaskResult;
    }

    @Override
    public final Map<String, String> getResult() {
        return this.oriTaskResult.getResult();
    }
}
