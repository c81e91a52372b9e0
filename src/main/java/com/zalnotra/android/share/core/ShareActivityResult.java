package com.zalnotra.android.share.core;

public class ShareActivityResult {
}
