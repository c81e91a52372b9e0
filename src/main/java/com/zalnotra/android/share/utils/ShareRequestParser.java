package com.zalnotra.android.share.utils;

public class ShareRequestParser {
}
