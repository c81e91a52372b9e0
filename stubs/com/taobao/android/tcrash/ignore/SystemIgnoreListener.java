package com.taobao.android.tcrash.ignore;

// Stands in for com.taobao.android.tcrash.ignore.SystemIgnoreListener of an outside SDK, which the first commit uses but does not hold.
public class SystemIgnoreListener {
    public SystemIgnoreListener() {
    }
}
