// Part of the Play Core stand-in: the split install manager of this build. There is no Play Store and no split APK,
// so no module is installed and every install fails: the task fails with SplitInstallException and each registered
// listener is told the session (id 0) FAILED with error code -2 (module unavailable), on the main thread.
package com.google.android.play.core.splitinstall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

final class LocalSplitInstallManager implements SplitInstallManager {

    static final int ERROR_MODULE_UNAVAILABLE = -2;

    private final List<SplitInstallStateUpdatedListener> listeners = new ArrayList<SplitInstallStateUpdatedListener>();

    LocalSplitInstallManager(Context context) {
    }

    @Override
    public Set<String> getInstalledModules() {
        // Always empty in this stub.
        return Collections.emptySet();
    }

    @Override
    public Task<Void> a(int sessionId) {
        // Always fails here, since no session ever exists.
        return Tasks.forException(new SplitInstallException(ERROR_MODULE_UNAVAILABLE, "no session " + sessionId));
    }

    @Override
    public boolean b(SplitInstallSessionState state, Activity activity) {
        return false;
    }

    @Override
    public Task<Integer> c(SplitInstallRequest request) {
        // Unlike the library's startInstall, which opens a session and reports progress, this stub
        // always builds a FAILED state for session 0 and fails the task.
        final SplitInstallSessionState failed = new SplitInstallSessionState(0, SplitInstallSessionStatus.FAILED,
                ERROR_MODULE_UNAVAILABLE, 0L, 0L, request == null ? null : request.getModuleNames());
        final List<SplitInstallStateUpdatedListener> copy;
        synchronized (listeners) {
            copy = new ArrayList<SplitInstallStateUpdatedListener>(listeners);
        }
        if (!copy.isEmpty()) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    for (SplitInstallStateUpdatedListener listener : copy) {
                        listener.onStateUpdate(failed);
                    }
                }
            });
        }
        return Tasks.forException(new SplitInstallException(ERROR_MODULE_UNAVAILABLE,
                "split install is not available: " + failed.e()));
    }

    @Override
    public void d(SplitInstallStateUpdatedListener listener) {
        synchronized (listeners) {
            listeners.remove(listener);
        }
    }

    @Override
    public void e(SplitInstallStateUpdatedListener listener) {
        if (listener == null) {
            return;
        }
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }
}
