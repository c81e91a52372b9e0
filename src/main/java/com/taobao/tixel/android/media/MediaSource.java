/*
 * Names a media location either as a filesystem file or as a content Uri with the Context needed
 * to resolve it. Only one of file and uri is set, and the helpers in MediaSources check file
 * first.
 */
package com.taobao.tixel.android.media;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.File;

public final
class MediaSource {
    final Context context;
    final File file;
    final String format;

    final Uri uri;

    /**
     * Leaves context and uri null, so consumers take the file path.
     */
    public
    MediaSource(@NonNull File file) {
        this.file = file;
        this.context = null;
        this.uri = null;
        this.format = null;
    }

    public
    MediaSource(@NonNull String file) {
        this(new File(file));
    }

    /**
     * Leaves file null, so consumers resolve the uri through this context.
     */
    public
    MediaSource(@NonNull Context context, @NonNull Uri uri) {
        this.file = null;
        this.context = context;
        this.uri = uri;
        this.format = null;
    }

    @Override
    public final String toString() {
        // The file is checked first because the uri is null for file-based sources.
        if (null != file) {
            return file.toString();
        } else {
            return uri.toString();
        }
    }
}
