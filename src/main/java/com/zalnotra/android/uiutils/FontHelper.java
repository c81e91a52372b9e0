package com.zalnotra.android.uiutils;

public class FontHelper {
}
