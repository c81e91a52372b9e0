/*
 * Single process-wide holder of the monitor's shared objects. getApplication finds the application
 * through reflection on android.app.ActivityThread and caches it. getHandler starts one
 * HandlerThread on first use and returns a Handler on its looper. submit passes a stage to each
 * registered listener on the calling thread. No method here posts to the handler; callers decide
 * what runs on it.
 */
package com.taobao.monitor.terminator.common;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.taobao.monitor.terminator.StageListener;
import com.taobao.monitor.terminator.impl.Stage;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/*
 * Missing class of the white-page monitor (terminator) that names the project's types (StageListener,
 * Stage). The monitor's shared state: the application (read from the running ActivityThread), one
 * background handler that records and analyses stages in posting order, and the listeners every
 * analysed stage is handed to.
 */
public final class AppContext2 {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final AppContext2 INSTANCE = new AppContext2();

    /**
     * Copy-on-write, so submit can iterate while another thread registers a listener.
     */
    private final List<StageListener> stageListeners = new CopyOnWriteArrayList<>();
    private volatile Application application;
    private volatile Handler handler;

    private AppContext2() {
    }

    public static AppContext2 getInstance() {
        return INSTANCE;
    }

    /** The running application, or null before there is one. */
    public Application getApplication() {
        // A thrown lookup or a null result leaves the field null, so every later call tries the
        // reflection again.
        if (application == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method current = activityThread.getMethod("currentApplication");
                application = (Application) current.invoke(null);
            } catch (Throwable e) {
                return null;
            }
        }
        return application;
    }

    public Context getContext() {
        return getApplication();
    }

    /** The monitor's own background thread, started on first use. */
    public Handler getHandler() {
        if (handler == null) {
            synchronized (this) {
                // Rechecked under the lock so two first callers cannot start two threads; volatile
                // makes the finished Handler visible to readers outside the lock.
                if (handler == null) {
                    HandlerThread thread = new HandlerThread("terminator-stage");
                    // The thread must be started before getLooper, which waits until the new
                    // thread has its looper.
                    thread.start();
                    handler = new Handler(thread.getLooper());
                }
            }
        }
        return handler;
    }

    public void addStageListener(StageListener listener) {
        if (listener != null && !stageListeners.contains(listener)) {
            stageListeners.add(listener);
        }
    }

    /** Hands an analysed stage to every listener; one listener's failure does not stop the rest. */
    public void submit(Stage stage) {
        if (stage == null) {
            return;
        }
        for (StageListener listener : stageListeners) {
            try {
                listener.onStage(stage);
            } catch (RuntimeException e) {
                // a listener's failure must not break the monitor
            }
        }
    }
}
