package com.taobao.android.behavix;

import android.app.Application;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.task.BehaviXTaskDispatcher;

import java.lang.ref.WeakReference;

/**
 * The app came to the front: records the appIn node (session = application instance + scene, as
 * commitEnter builds page sessions) and dispatches "appIn". Nothing happens once the application
 * is gone.
 */
final class AppInTask implements Runnable {
    private final WeakReference<Application> application;
    private final String scene;
    private final long createTime;

    AppInTask(WeakReference application, String scene, long createTime) {
        this.application = application;
        this.scene = scene;
        this.createTime = createTime;
    }

    @Override
    public void run() {
        // The weak reference lets a queued task not keep the application alive.
        Application app = application.get();
        if (app == null) {
            return;
        }
        BehaviXSwitch.ensureReady();
        // The session key must be built exactly as in AppOutTask, or the in and out nodes land in
        // different sessions.
        UserActionTrack.appIn(createTime, scene, app.hashCode() + scene);
        BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "appIn", scene, null, app);
    }
}
