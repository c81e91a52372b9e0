// Stand-in for the app store's in-app update service (the store app that the served app-update library
// binds to; no store runs on this host). It hands the app one update manager a process: the library's own
// FakeAppUpdateManager, which answers "no update" unless a test's own call sets one (setUpdateAvailable,
// then userAcceptsUpdate, downloadStarts, downloadCompletes ...), and tells the registered listeners.
package com.android.vending;

import android.content.Context;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;

public final class InAppUpdateService {
    private static FakeAppUpdateManager manager;

    private InAppUpdateService() {
    }

    public static synchronized FakeAppUpdateManager get(Context context) {
        if (manager == null) {
            manager = new FakeAppUpdateManager(context.getApplicationContext());
        }
        return manager;
    }
}
