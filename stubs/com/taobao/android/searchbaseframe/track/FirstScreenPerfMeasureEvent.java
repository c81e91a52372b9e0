// Stands in for com.taobao.android.searchbaseframe.track.FirstScreenPerfMeasureEvent of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.track;

public class FirstScreenPerfMeasureEvent {
    public FirstScreenPerfMeasureEvent() {
    }

    private boolean _done;
    private long _endTime;
    private String _name;
    private long _startTime;

    public Object getEndTime() {
        return _endTime;
    }

    public Object getPageStartTime() {
        return null;
    }

    public long getStartTime() {
        return _startTime;
    }

    public boolean isDone() {
        return _done;
    }

    public void setDone(boolean p0) {
        _done = p0;
    }

    public void setEndTime(long p0) {
        _endTime = p0;
    }

    public void setName(String p0) {
        _name = p0;
    }

    public Object setPageName(Object p0) {
        return null;
    }

    public Object setStartTime(long p0) {
        return null;
    }
}
