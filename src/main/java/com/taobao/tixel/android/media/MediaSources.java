/*
 * Hands a MediaSource to Android media classes and to the muxer. Each helper tests file first and
 * falls back to the content Uri, so a source with a file never uses its Uri. In the Uri path the
 * Context stored in the source opens or resolves the content.
 */
package com.taobao.tixel.android.media;

import android.media.MediaExtractor;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.ParcelFileDescriptor;

import com.taobao.taopai.media.MediaMuxer;
import com.taobao.taopai.media.ff.IOContext;

import java.io.File;
import java.io.IOException;

public final
class MediaSources {
    public static
    MediaMuxer createMuxer(MediaSource source) throws IOException {
        IOContext io;
        if (null != source.file) {
            File outputDir = source.file.getParentFile();
            // The parent directories are created before the IO context opens the output path
            // inside them.
            outputDir.mkdirs();
            if (!outputDir.isDirectory()) {
                String.format("muxer output directory is not created: %s", outputDir.getAbsolutePath());
            }
            io = new IOContext(source.file.getAbsolutePath());
            return new MediaMuxer(io, source.file.getAbsolutePath(), null);
        } else {
            // Opens the content Uri for writing through the ContentResolver; failure to open
            // surfaces as an IOException from this method.
            ParcelFileDescriptor fd = source.context.getContentResolver().openFileDescriptor(source.uri, "w");
            io = new IOContext(fd);
            // No path is passed here because output goes through the descriptor.
            return new MediaMuxer(io, null, source.format);
        }
    }

    /**
     * If neither file nor uri is set, the extractor is left untouched.
     */
    public static
    void setExtractorSource(MediaExtractor extractor, MediaSource source) throws IOException {
        if (null != source.file) {
            extractor.setDataSource(source.file.getAbsolutePath());
        } else if (null != source.uri) {
            // The null third argument means no request headers are sent with the Uri.
            extractor.setDataSource(source.context, source.uri, null);
        }
    }

    public static
    void setRetrieverSource(MediaMetadataRetriever retriever, MediaSource source) {
        if (null != source.file) {
            retriever.setDataSource(source.file.getAbsolutePath());
        } else if (null != source.uri) {
            retriever.setDataSource(source.context, source.uri);
        }
    }

    public static
    void setPlayerSource(MediaPlayer player, MediaSource source) throws IOException {
        if (null != source.file) {
            player.setDataSource(source.file.getAbsolutePath());
        } else if (null != source.uri) {
            player.setDataSource(source.context, source.uri);
        }
    }
}
