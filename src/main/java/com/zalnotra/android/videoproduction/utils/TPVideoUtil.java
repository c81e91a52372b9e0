/*
 * Reads basic facts about media files: whether a path is readable, the first video track's
 * duration and an audio sample rate, plus a deprecated rename that matches by name prefix. The
 * MediaExtractor methods each create their own extractor. They return a fixed default, 0 for
 * duration and 44100 for sample rates, when no matching value is read.
 */
package com.zalnotra.android.videoproduction.utils;

import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

public class TPVideoUtil {
    /**
     * Only existence and read permission are checked, so a readable directory also passes.
     */
    public static boolean videoIsReadable(String videoFilePath) {
        if (TextUtils.isEmpty(videoFilePath)) {
            return false;
        }
        File videoFile = new File(videoFilePath);
        return videoFile.exists() && videoFile.canRead();
    }

    @Deprecated
    public static boolean renameVideoFile(String destPathDir, final String destname) {
        if (destname == null) {
            return false;
        }
        File sourceFile = new File(destPathDir);
        final File destFile = new File(destname);

        FilenameFilter filter = new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(destFile.getName().substring(0, destFile.getName().length() - 4));
            }
        };
        File[] listFiles = sourceFile.listFiles(filter);
        if (listFiles == null || listFiles.length != 1) {
            return false;
        }
        return (listFiles[0].renameTo(destFile));
    }

    /**
     * Returns the first video track's duration as stored by MediaFormat (microseconds), or 0 when
     * unreadable or absent. The extractor is released before returning.
     */
    public static long getVideoDuration(String videoPath){
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(videoPath);
            for(int i = 0; i < mediaExtractor.getTrackCount(); i++){
                MediaFormat format = mediaExtractor.getTrackFormat(i);
                String mime = format.getString(MediaFormat.KEY_MIME);
                // A video track without a duration key is skipped, so a later video track can
                // still supply the value.
                if(mime.startsWith("video/")){
                    if (format.containsKey(MediaFormat.KEY_DURATION)) {
                        return format.getLong(MediaFormat.KEY_DURATION);
                    }
                }
            }
        } catch (IOException e) {
            return 0;
        } finally {
            mediaExtractor.release();
        }
        return 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static int getPcmSampleRate(String pcmFile){
        int sampleRate = 44100;
        if(TextUtils.isEmpty(pcmFile)){
            return sampleRate;
        }

        MediaExtractor  mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(pcmFile);
        } catch (IOException e) {
        }
        for(int i = 0; i < mediaExtractor.getTrackCount(); i++){
            MediaFormat format = mediaExtractor.getTrackFormat(i);
            String mime = format.getString(MediaFormat.KEY_MIME);
            if(mime.startsWith("audio/")){
                mediaExtractor.selectTrack(i);
                sampleRate = format.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                break;
            }
        }
        mediaExtractor.release();
        return sampleRate;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public static int getMp3SampleRate(String musicPath){
        int sampleRate = 44100;
        if(TextUtils.isEmpty(musicPath)){
            return sampleRate;
        }
        MediaExtractor mediaExtractor = new MediaExtractor();
        try {
            mediaExtractor.setDataSource(musicPath);
            MediaFormat mediaFormat = mediaExtractor.getTrackFormat(0);
            sampleRate = mediaFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            mediaExtractor.release();
        } catch (Exception e) {
        }
        return sampleRate;
    }
}
