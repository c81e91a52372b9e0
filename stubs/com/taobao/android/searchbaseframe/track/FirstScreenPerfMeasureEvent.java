// Stands in for com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent of the search base frame: the
// first-screen timing of a result page (page start, search start, end, done flag, page name).
package com.taobao.android.searchbaseframe.track;

public class FirstScreenPerfMeasureEvent {
    private boolean done;
    private long pageStartTime;
    private long startTime;
    private long endTime;
    private String name;
    private String pageName;

    public FirstScreenPerfMeasureEvent() {
    }

    public long getPageStartTime() {
        return pageStartTime;
    }

    public void setPageStartTime(long time) {
        pageStartTime = time;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long time) {
        endTime = time;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }
}
