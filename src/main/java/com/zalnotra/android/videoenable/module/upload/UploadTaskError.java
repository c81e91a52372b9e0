/*
 * Adapts an uploader TaskError into this module's error type; toString renders the wrapped error's
 * code, subcode and info, and UploadClient reuses that text in its failure exception message.
 */
package com.zalnotra.android.videoenable.module.upload;

import com.uploader.export.TaskError;

public final class UploadTaskError extends TaskError {
    private final TaskError taskError;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UploadTaskError{");
        sb.append("code='").append(taskError.code).append('\'');
        sb.append(", subcode='").append(taskError.subcode).append('\'');
        sb.append(", info='").append(taskError.info).append('\'');
        sb.append('}');
        return sb.toString();
    }

    public UploadTaskError(TaskError taskError) {
        this.taskError = taskError;
    }
}
