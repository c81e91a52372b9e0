package com.zalnotra.android;

public class AppInfo {
}
