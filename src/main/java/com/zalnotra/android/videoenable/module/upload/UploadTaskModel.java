/*
 * Immutable description of one upload job handed to the uploader as an f_2: biz type, local file
 * path, file type and an extra argument map. Instances come only from create, which UploadClient's
 * builder calls. The f_2 accessors map b to filePath, c to bizType and d to fileType, and a
 * returns the argument map.
 */
package com.zalnotra.android.videoenable.module.upload;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.uploader.export.f_2;

import java.util.Map;

final class UploadTaskModel implements f_2 {
    private final String bizType;
    private final String filePath;
    private final String fileType;
    private final Map<String, String> args;

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UploadTaskModel{");
        sb.append("bizType='").append(bizType).append('\'');
        sb.append(", filePath='").append(filePath).append('\'');
        sb.append(", fileType='").append(fileType).append('\'');
        sb.append(", args=").append(args);
        sb.append('}');
        return sb.toString();
    }

    private UploadTaskModel(String bizType, String filePath, String fileType) {
        this.bizType = bizType;
        this.filePath = filePath;
        this.fileType = fileType;
        // args is never populated by the only constructor, so a() always returns null.
        this.args = null;
    }

    public static UploadTaskModel create(String bizType, String filePath, String fileType) {
        return new UploadTaskModel(bizType, filePath, fileType);
    }

    @Override
    @Nullable
    public final Map<String, String> a() {
        return this.args;
    }

    @Override
    @NonNull
    public final String b() {
        return this.filePath;
    }

    @Override
    @NonNull
    public final String c() {
        return this.bizType;
    }

    @Override
    @NonNull
    public final String d() {
        return this.fileType;
    }
}
