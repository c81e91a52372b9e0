package com.zalnotra.android;

public class AppLifeCycleCacher {
}
