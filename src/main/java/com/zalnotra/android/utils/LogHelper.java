package com.zalnotra.android.utils;

public class LogHelper {
}
