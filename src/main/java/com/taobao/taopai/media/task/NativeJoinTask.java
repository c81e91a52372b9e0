/*
 * Concatenates recorded segments into one file with NativeMediaJoiner: call reads the segment
 * array from the store, creates the output's parent directories, configures the joiner from the
 * first segment's file, appends each segment with its in point, out point, start time and path,
 * finishes, and returns the output path.
 */
package com.taobao.taopai.media.task;

import com.taobao.taopai.media.MediaSegment;
import com.taobao.taopai.media.NativeMediaJoiner;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Callable;

final class NativeJoinTask implements Callable<Object> {
    private final String outputPath;
    private final com.taobao.highway.storage.a_2 segmentStore;

    NativeJoinTask(String outputPath, com.taobao.highway.storage.a_2 segmentStore) {
        this.outputPath = outputPath;
        this.segmentStore = segmentStore;
    }

    @Override
    public final Object call() throws IOException {
        final String outputPath = this.outputPath;
        final MediaSegment[] segments = segmentStore.d();
        new File(outputPath).getParentFile().mkdirs();
        final NativeMediaJoiner joiner = new NativeMediaJoiner(outputPath);
        try {
            // An empty segment array throws ArrayIndexOutOfBoundsException here, before any
            // segment is appended.
            joiner.configure(segments[0].path);
            for (MediaSegment segment : segments) {
                joiner.append(segment.inPoint, segment.outPoint, segment.startTime, segment.path);
            }
            joiner.finish();
        } finally {
            // The joiner is closed even when configure, append or finish throws.
            joiner.close();
        }
        return outputPath;
    }
}
