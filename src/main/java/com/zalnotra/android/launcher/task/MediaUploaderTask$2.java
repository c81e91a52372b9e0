package com.zalnotra.android.launcher.task;

import android.taobao.windvane.jsbridge.api.c_2;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.videoenable.adapter.VideoEnableAdapter;

/**
 * Video adapter whose onInit uses the global application instead of its owner.
 */
class MediaUploaderTask$2 implements VideoEnableAdapter {
    final MediaUploaderTask owner;

    MediaUploaderTask$2(MediaUploaderTask task) {
        owner = task;
    }

    @Override
    public void onInit() {
        c_2.k(LazGlobal.application);
    }
}
