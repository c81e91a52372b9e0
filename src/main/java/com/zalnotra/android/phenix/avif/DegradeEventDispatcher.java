/*
 * Fans AVIF decode failure results out to the registered DegradeListener instances. When the
 * caller is on the main thread, the work moves to the task pool.
 */
package com.zalnotra.android.phenix.avif;

import android.os.Looper;

import com.zalnotra.android.threadpool.TaskExecutor;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArraySet;

public final class DegradeEventDispatcher {


    private final CopyOnWriteArraySet<DegradeListener> listeners =
      new CopyOnWriteArraySet<>();

    static final class DispatcherHolder {

        /**
         * Created when DispatcherHolder is first touched, which LazAvifDecoder.reportDecode does
         * on its first degrade-worthy failure.
         */
        static DegradeEventDispatcher instance = new DegradeEventDispatcher();
    }


    public void onEvent(LazAvifReporter.DecodeRet ret) {
        if (Looper.getMainLooper() == Looper.myLooper()) {
            TaskExecutor.executeOnPool((byte) 1, new Runnable() {
                @Override public void run() {
                    notifyListeners(ret);
                }
            });
        } else {
            notifyListeners(ret);
        }
    }


    private void notifyListeners(LazAvifReporter.DecodeRet ret) {
        // Listeners run on the calling thread one at a time, and the lock serializes concurrent
        // dispatches. Iteration goes over the copy-on-write snapshot, and null entries are
        // skipped.
        synchronized (listeners) {
            for (Iterator<DegradeListener> iterator =
              listeners.iterator(); iterator.hasNext(); ) {
                DegradeListener listener = iterator.next();
                if (listener != null) {
                    listener.onEvent(ret);
                }
            }
        }
    }


    public interface DegradeListener {

        void onEvent(LazAvifReporter.DecodeRet ret);
    }

}
