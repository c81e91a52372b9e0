/*
 * Times each step of making a video and reports it as a custom tracking event. A start call
 * records the current time under the step's name in a shared map, and the matching stop call takes
 * it out and sends the step, duration, success flag and result through SpmUtils.sendCustomTrack.
 */
package com.zalnotra.android.videoproduction.utils;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times the steps of making a video (shoot, compress, save, thumbnail, uploads): a step is started
 * and later stopped with its result, and each stopped step is tracked with its duration.
 */
public final class Flow {

    private static final String PAGE = "sv_flow";
    /**
     * Start times in milliseconds by step name, in a concurrent map so steps may start and stop on
     * different threads; a second start of a step overwrites the first.
     */
    private static final Map<String, Long> STARTS = new ConcurrentHashMap<>();

    private Flow() {
    }

    private static void start(String step) {
        STARTS.put(step, System.currentTimeMillis());
    }

    private static void stop(String step, Object result) {
        // Removing rather than reading means a stop with no start, or a second stop, reports -1;
        // start at 1000 and stop at 1350 give "350".
        Long start = STARTS.remove(step);
        HashMap<String, String> args = new HashMap<>();
        args.put("step", step);
        args.put("duration", start == null ? "-1" : String.valueOf(System.currentTimeMillis() - start));
        // A null result counts as failure and adds no result entry.
        args.put("success", String.valueOf(result != null));
        if (result != null) {
            args.put("result", String.valueOf(result));
        }
        SpmUtils.sendCustomTrack(PAGE, step, args);
    }

    public static void startShoot() {
        start("shoot");
    }

    public static void stopShoot(Object result) {
        stop("shoot", result);
    }

    public static void startCompressVideo() {
        start("compress_video");
    }

    public static void stopCompressVideo(Object result) {
        stop("compress_video", result);
    }

    public static void startSaveVideo() {
        start("save_video");
    }

    public static void stopSaveVideo(Object result) {
        stop("save_video", result);
    }

    public static void startThumbnail() {
        start("thumbnail");
    }

    public static void stopThumbnail(Object result) {
        stop("thumbnail", result);
    }

    /** @param thumbnailPath the thumbnail being uploaded */
    public static void startUploadThumbnail(String thumbnailPath) {
        start("upload_thumbnail");
    }

    public static void stopUploadThumbnail(Object result) {
        stop("upload_thumbnail", result);
    }

    public static void startUploadVideo() {
        start("upload_video");
    }

    public static void stopUploadVideo(Object result) {
        stop("upload_video", result);
    }
}
