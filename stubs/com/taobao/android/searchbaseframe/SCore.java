package com.taobao.android.searchbaseframe;

// Stands in for com.taobao.android.searchbaseframe.SCore of the search base frame, which the first commit uses but does not hold.
public class SCore {
    public SCore() {
    }

    public Object config() {
        return null;
    }

    public Object configs() {
        return null;
    }

    public Object factories() {
        return null;
    }

    public Object factory() {
        return null;
    }

    public Object g() {
        return null;
    }

    public Object getLogger() {
        return null;
    }

    public Object log() {
        return null;
    }

    public Object modCreators() {
        return null;
    }

    public Object modParsers() {
        return null;
    }

    public Object modWidgets() {
        return null;
    }
}
