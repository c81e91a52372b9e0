package com.zalnotra.android.launcher.task;

import com.alibaba.poplayer.utils.b_2;

import mtopsdk.mtop.intf.Mtop;

/**
 * Holds its owning task and exposes a Mtop instance.
 */
class MediaUploaderTask$1 {
    final MediaUploaderTask owner;

    MediaUploaderTask$1(MediaUploaderTask task) {
        owner = task;
    }

    public Mtop getMtop() {
        return b_2.o();
    }
}
