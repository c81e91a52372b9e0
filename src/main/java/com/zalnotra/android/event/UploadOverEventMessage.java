package com.zalnotra.android.event;

import com.zalnotra.android.videopublisher.entity.PublisherVideoInfo;
import com.zalnotra.android.videoproduction.model.VideoParams;

/**
 * Posted on the event bus when a made video is saved (or handed over for a later upload): the
 * video's id and local file, its cover, its size, the parameters it was made with, and — when the
 * upload is left to the publisher — what the publisher needs.
 */
public class UploadOverEventMessage {

    /**
     * All fields are public and start as null; any of them may still be null when the message is
     * posted.
     */
    public String videoId;
    public String videoLocalPath;
    public String coverLocalPath;
    public String coverUrl;
    /**
     * Width and height are strings, not ints, so parse them before doing arithmetic.
     */
    public String videoWidth;
    public String videoHeight;
    public VideoParams videoParams;
    public PublisherVideoInfo publisherVideoInfo;
}
