package com.taobao.android.behavix;

import android.app.Application;

import com.taobao.android.behavix.behavixswitch.BehaviXSwitch;
import com.taobao.android.behavix.task.BehaviXTaskDispatcher;

import java.lang.ref.WeakReference;

/**
 * The app went to the back: records the appOut node (same session as AppInTask) and dispatches
 * "appOut". Nothing happens once the application is gone.
 */
final class AppOutTask implements Runnable {
    private final WeakReference<Application> application;
    private final String scene;
    private final long createTime;

    AppOutTask(WeakReference application, String scene, long createTime) {
        this.application = application;
        this.scene = scene;
        this.createTime = createTime;
    }

    @Override
    public void run() {
        Application app = application.get();
        if (app == null) {
            return;
        }
        BehaviXSwitch.ensureReady();
        // The key is built as in AppInTask; changing only one side splits the session.
        UserActionTrack.appOut(createTime, scene, app.hashCode() + scene);
        BehaviXTaskDispatcher.getInstance().dispatchAction(scene, "appOut", scene, null, app);
    }
}
