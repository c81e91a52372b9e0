// Stand-in for PopLayer's pop request (com.alibaba.poplayer.layermanager.PopRequest): one pop being shown on
// an activity, with its tracking record and pre-check answers.
package com.alibaba.poplayer.layermanager;

import android.app.Activity;

import com.alibaba.poplayer.track.module.OnePopModule;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class PopRequest {
    public Reference<Activity> attachActivity;
    private final OnePopModule onePopModule = new OnePopModule();
    private final Map<String, Object> popCheckResponse = new HashMap<>();
    private final Map<String, Object> crowdPopCheckResponse = new HashMap<>();
    private final int domain;
    private int readTimes;
    private boolean finished;

    public PopRequest(int domain, Activity activity) {
        this.domain = domain;
        this.attachActivity = new WeakReference<>(activity);
    }

    public OnePopModule getOnePopModule() {
        return onePopModule;
    }

    public Map<String, Object> getPopCheckResponse() {
        return popCheckResponse;
    }

    public Map<String, Object> getCrowdPopCheckResponse() {
        return crowdPopCheckResponse;
    }

    /** 1 page pop, 2 view pop. */
    public int getDomian() {
        return domain;
    }

    public String getAttachActivityName() {
        Activity a = attachActivity == null ? null : attachActivity.get();
        return a == null ? "" : a.getClass().getName();
    }

    /** Marks the pop finished (no more shows of it in this page). */
    public void b() {
        finished = true;
    }

    /** Counts one more show of the pop. */
    public void c() {
        readTimes++;
    }

    public int getReadTimes() {
        return readTimes;
    }

    public boolean isFinished() {
        return finished;
    }
}
