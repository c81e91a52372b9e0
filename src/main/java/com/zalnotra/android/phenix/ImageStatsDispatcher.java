/*
 * Fans image finished and failed callbacks out to registered listeners. A read-write lock guards
 * the listener list. Callbacks take the read lock, so several can run at once. addListener takes
 * the write lock and waits for running callbacks to finish. The single instance comes from the
 * holder class.
 */
package com.zalnotra.android.phenix;

import androidx.annotation.NonNull;

import com.zalnotra.android.nexp.image.ImageStatsReporter;
import com.taobao.phenix.request.ImageStatistics;

import java.util.ArrayList;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class ImageStatsDispatcher implements ImageStatsListener {

    /**
     * Starts with room for one listener, and only addListener changes it, under the write lock.
     */
    private ArrayList<ImageStatsListener> listeners = new ArrayList<>(1);
    private Lock readLock;
    private Lock writeLock;

    static final class DispatcherInstanceHolder {
        static final ImageStatsDispatcher INSTANCE = new ImageStatsDispatcher();
    }

    public static ImageStatsDispatcher getInstance() {
        return DispatcherInstanceHolder.INSTANCE;
    }

    ImageStatsDispatcher() {
        ReentrantReadWriteLock readWriteLock = new ReentrantReadWriteLock();
        readLock = readWriteLock.readLock();
        writeLock = readWriteLock.writeLock();
    }

    @Override
    public final void onImageFinished(@NonNull String url, String bid, @NonNull ImageStatistics stat) {
        readLock.lock();
        try {
            ArrayList<ImageStatsListener> imageStatsListeners = listeners;
            for (ImageStatsListener listener : imageStatsListeners) {
                listener.onImageFinished(url, bid, stat);
            }
        } catch (Exception e) {
        } finally {
            readLock.unlock();
        }
    }

    @Override
    public final void onImageFailed(@NonNull String url, String bid, @NonNull ImageStatistics stat) {
        readLock.lock();
        try {
            ArrayList<ImageStatsListener> imageStatsListeners = listeners;
            for (ImageStatsListener listener : imageStatsListeners) {
                listener.onImageFailed(url, bid, stat);
            }
        } catch (Exception e) {
        } finally {
            readLock.unlock();
        }
    }

    public final void addListener(@NonNull ImageStatsReporter obj) {
        writeLock.lock();
        try {
            // contains compares with equals, so adding the same reporter twice keeps one entry,
            // and that reporter is called once per image.
            if (!listeners.contains(obj)) {
                listeners.add(obj);
            }
        } catch (Exception e) {
        } finally {
            writeLock.unlock();
        }
    }
}
