package com.zalnotra.android;

public class AppInfo {

    public static java.lang.Object ttid;
}
