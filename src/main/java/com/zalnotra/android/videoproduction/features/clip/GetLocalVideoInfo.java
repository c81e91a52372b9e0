/*
 * Reads a local video's width, height, duration and rotation with MediaMetadataRetriever, then
 * accepts it only when its displayed aspect ratio is 1:1, 9:16 or 16:9. An accepted video becomes
 * a VideoInfo carrying the ratio type, rotation and duration. Every rejection returns null, and
 * the AsyncTask path runs the same check off the main thread, mapping any throwable to null as
 * well.
 */
package com.zalnotra.android.videoproduction.features.clip;

import android.media.MediaMetadataRetriever;
import android.os.AsyncTask;

import com.zalnotra.android.videoproduction.features.album.VideoInfo;
import com.zalnotra.android.videoproduction.utils.TPVideoUtil;

import java.io.File;
import java.io.IOException;

public class GetLocalVideoInfo extends AsyncTask<String, Void, VideoInfo> {

    private static final String TAG = "TrackMetadata1";


    public static VideoInfo doCreateVideoInfo(String path) throws IOException {
        if (!TPVideoUtil.videoIsReadable(path)) {
            return null;
        }
        File file = new File(path);

        file.length();

        MediaMetadataRetriever mediaRetriever = new MediaMetadataRetriever();
        int width;
        int height;
        long duration;
        int rotation;

        // A missing metadata value makes the parse throw, and the exception propagates after the
        // finally block has released the retriever.
        try {
            mediaRetriever.setDataSource(path);
            width = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            height = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));

            duration = Long.parseLong(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            rotation = Integer.parseInt(mediaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } finally {
            mediaRetriever.release();
        }

        if (width <= 0 || height <= 0) {
            return null;
        }

        int ratioType = -1;

        // The ratio is taken in displayed orientation: 1920x1080 with rotation 90 gives 1080/1920
        // = 0.5625, which matches 9/16 and yields ratioType 0.
        double videoRatio = (rotation % 180 == 0) ? 1.0 * width / height : 1.0 * height / width;

        // Only 1:1, 9:16 and 16:9 videos are accepted
        if (Math.abs(videoRatio - 1.0) < 1e-4) {
            ratioType = 1;
        } else if (Math.abs(videoRatio - 9.0 / 16) < 1e-4) {
            ratioType = 0;
        } else if (Math.abs(videoRatio - 16.0 / 9) < 1e-4) {
            ratioType = 2;
        }

        if (ratioType == -1) {
            return null;
        }

        if (new File(path).length() == 0) {
            return null;
        }

        VideoInfo localVideoInfo = new VideoInfo(path);

        localVideoInfo.setTime(0);
        localVideoInfo.setDuration(duration);
        // Width and height are stored as zero; LocalVideoClipActivity.onPrimaryStateChanged treats
        // zero as unknown and fills them in from the player.
        localVideoInfo.setWidth(0);
        localVideoInfo.setHeight(0);
        localVideoInfo.setRatioType(ratioType);
        localVideoInfo.setRotation(rotation);

        return localVideoInfo;
    }

    @Override
    protected VideoInfo doInBackground(String... strings) {
        // Only the first argument is read, and it must be present.
        String path = strings[0];
        try {
            return doCreateVideoInfo(path);
        } catch (Throwable e) {
            return null;
        }
    }
}
