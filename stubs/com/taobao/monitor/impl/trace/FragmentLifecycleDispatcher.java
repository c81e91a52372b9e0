// Stand-in for the APM fragment event dispatcher (com.taobao.monitor.impl.trace.FragmentLifecycleDispatcher):
// records the fragment stages reported to it (name, fragment class, time).
package com.taobao.monitor.impl.trace;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentLifecycleDispatcher implements LifecycleDispatcher {
    private final List<String> stages = new ArrayList<>();

    private synchronized void record(String stage, Fragment fragment, long time) {
        stages.add(stage + " " + (fragment == null ? "" : fragment.getClass().getName()) + " " + time);
    }

    public synchronized List<String> recordedStages() {
        return new ArrayList<>(stages);
    }

    public void onFragmentPreAttached(Fragment f, long time) {
        record("preAttached", f, time);
    }

    public void onFragmentAttached(Fragment f, long time) {
        record("attached", f, time);
    }

    public void onFragmentPreCreated(Fragment f, long time) {
        record("preCreated", f, time);
    }

    public void onFragmentCreated(Fragment f, long time) {
        record("created", f, time);
    }

    public void onFragmentActivityCreated(Fragment f, long time) {
        record("activityCreated", f, time);
    }

    public void onFragmentViewCreated(Fragment f, long time) {
        record("viewCreated", f, time);
    }

    public void onFragmentStarted(Fragment f, long time) {
        record("started", f, time);
    }

    public void onFragmentResumed(Fragment f, long time) {
        record("resumed", f, time);
    }

    public void onFragmentPaused(Fragment f, long time) {
        record("paused", f, time);
    }

    public void onFragmentStopped(Fragment f, long time) {
        record("stopped", f, time);
    }

    public void onFragmentSaveInstanceState(Fragment f, long time) {
        record("saveInstanceState", f, time);
    }

    public void onFragmentViewDestroyed(Fragment f, long time) {
        record("viewDestroyed", f, time);
    }

    public void onFragmentDestroyed(Fragment f, long time) {
        record("destroyed", f, time);
    }

    public void onFragmentDetached(Fragment f, long time) {
        record("detached", f, time);
    }
}
