/*
 * Static lookups for a remote file key and a MediaFormat that return null for every input, so
 * callers must handle a null Track or TrackGroup.
 */
package com.zalnotra.android.videoproduction.utils;

import android.media.MediaFormat;

import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

public class TrackingSupport {

    public static Track getMediaMetadata(String remoteFileKey) {
        return null;
    }

    public static TrackGroup toTrackTree(android.media.MediaFormat format) {
        return null;
    }
}
