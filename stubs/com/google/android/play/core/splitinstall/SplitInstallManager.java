// Stand-in for Play Core's com.google.android.play.core.splitinstall.SplitInstallManager, under the short method
// names that the project calls.
package com.google.android.play.core.splitinstall;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.Set;

public interface SplitInstallManager {

    /** The feature modules installed. */
    Set<String> getInstalledModules();

    /** Cancels the install session with this id. */
    Task<Void> a(int sessionId);

    /** Asks the user to confirm the session; answers whether a dialog was shown. */
    boolean b(SplitInstallSessionState state, Activity activity) throws android.content.IntentSender.SendIntentException;

    /** Starts installing the requested modules; the task answers the session id. */
    Task<Integer> c(SplitInstallRequest request);

    /** Stops telling this listener about session states. */
    void d(SplitInstallStateUpdatedListener listener);

    /** Tells this listener about session states. */
    void e(SplitInstallStateUpdatedListener listener);
}
