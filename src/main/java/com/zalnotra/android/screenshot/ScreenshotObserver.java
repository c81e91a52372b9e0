/*
 * Watches the external MediaStore images collection and turns changes into screenshot reports for
 * ScreenshotMonitor. onChange drops events within 1.5 seconds of the last accepted one, checks
 * media read permission and hands the changed Uri to a ReadScreenshotTask. That task reports back
 * through onNewScreenshot, which skips a repeat of the previous path before calling
 * handleScreenshot. Registration is driven from outside through register and unregister.
 */
package com.zalnotra.android.screenshot;

import android.content.ContentResolver;
import android.content.pm.PackageManager;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.taobao.windvane.cache.g_2;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.screenshot.task.ReadScreenshotTask;
import com.zalnotra.android.screenshot.task.ScreenshotReadListener;

public final class ScreenshotObserver extends ContentObserver implements ScreenshotReadListener {
    private static final String TAG =  ScreenshotObserver.class.getSimpleName();
    private ScreenshotCallback callback;
    private String lastScreenPath = null;
    private long lastEventTime;
    private ContentResolver resolver;

    public ScreenshotObserver(@NonNull ScreenshotCallback callback) {
        // With a null Handler, ContentObserver calls onChange directly on the thread delivering
        // the notification instead of posting it to a looper.
        super(null);
        this.resolver = LazGlobal.application.getContentResolver();
        this.callback = callback;
    }

    @Override
    public final void onNewScreenshot(String screenFileUriString) {
        a_2.c(TAG, "onSaveBitmap to path: " + screenFileUriString);
        if (g_2.o(screenFileUriString)) {
            a_2.x(TAG, "onChange continue with read screen file path failed");
            return;
        }
        // A Uri string equal to the last one handled, ignoring case, is dropped so repeated
        // notifications for one image are handled once.
        if (!g_2.o(lastScreenPath)
                && lastScreenPath.equalsIgnoreCase(screenFileUriString)) {
            a_2.x(TAG, "onChange continue with last screen path: " + lastScreenPath);
            return;
        }
        lastScreenPath = screenFileUriString;
        // The path is stored before the callback runs, so a failure inside handleScreenshot does
        // not make the same image retry; the callback must be a ScreenshotMonitor, since the empty
        // interface gives nothing to call and the cast would fail otherwise.
        if (callback != null) {
            ((ScreenshotMonitor) callback).handleScreenshot(screenFileUriString);
        }
    }

    public final void register() {
        try {
            // notifyForDescendants is true, so changes to single image rows under the collection
            // Uri also arrive here; a registration error is swallowed.
            resolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public final void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        try {
            uri.toString();
            boolean shouldContinue = true;
            long now = System.currentTimeMillis();
            // The timestamp moves only on accepted events: after one accepted at T, an event at
            // T+1000 ms is dropped (1000 ≤ 1500) and one at T+1600 ms is accepted. The first event
            // always passes because lastEventTime starts at 0.
            if (lastEventTime > 0 && now - lastEventTime <= 1500L) {
                shouldContinue = false;
            } else {
                lastEventTime = System.currentTimeMillis();
            }
            if (!shouldContinue) {
                a_2.x(TAG, "onChange continue with last event time: " + lastEventTime);
                return;
            }
            // On API 33 and above both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be granted,
            // below it READ_EXTERNAL_STORAGE; a denied event is ignored but has already used up
            // the throttle window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                    ? (ContextCompat.checkSelfPermission(LazGlobal.application, "android.permission.READ_MEDIA_IMAGES") == PackageManager.PERMISSION_GRANTED) && (ContextCompat.checkSelfPermission(LazGlobal.application, "android.permission.READ_MEDIA_VIDEO") == PackageManager.PERMISSION_GRANTED) : ContextCompat.checkSelfPermission(LazGlobal.application, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                readScreenshot(this, uri);
            }
        } catch (Exception e) {
            a_2.e(TAG, "onChange failed with unexpect error : " + lastScreenPath);
        }
    }

    /**
     * The task reads through the same resolver and reports to readListener, which is this
     * observer, via onNewScreenshot.
     */
    private void readScreenshot(ScreenshotReadListener readListener, Uri uri) {
        if (uri == null) {
            a_2.x(TAG, "readFromExternalStorage continue with empty uri: " + uri);
            return;
        }
        new ReadScreenshotTask(resolver, readListener).execute(uri);
    }

    public final void unregister() {
        resolver.unregisterContentObserver(this);
    }
}
