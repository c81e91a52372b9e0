/*
 * Hooks for a muxer's start, stop and each sample write with its MediaFormat.
 */
package com.taobao.taopai.tracking;

import android.media.MediaFormat;

public interface MediaMuxerListener {
    void onStart();

    void onStop();

    void onWriteMediaSimple(MediaFormat format);
}
