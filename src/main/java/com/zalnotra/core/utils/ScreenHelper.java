package com.zalnotra.core.utils;

public class ScreenHelper {
}
