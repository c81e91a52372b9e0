/*
 * First half of the fragment's open path. Run through the pool, it calls MiniAppUtils.init and
 * then posts OpenTriverRunnable with TaskExecutor.postUi. It carries the fragment, the parsed Uri
 * and the open type captured when the open began.
 */
package com.zalnotra.android.appbundle.miniapp;

import android.net.Uri;

import com.zalnotra.android.appbundle.util.MiniAppUtils;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.threadpool.TaskExecutor;

final class MiniAppOpenRunnable implements Runnable {
    final MiniAppBundleFragment fragment;
    final Uri uri;
    final String openType;

    MiniAppOpenRunnable(MiniAppBundleFragment fragment, Uri uri, String openType) {
        this.fragment = fragment;
        this.uri = uri;
        this.openType = openType;
    }
    
    @Override
    public final void run() {
        MiniAppUtils.init(LazGlobal.application);
        TaskExecutor.postUi(new OpenTriverRunnable(this));
    }
}
