package com.zalnotra.android.share.platform.fbpage;

public class FbPageSharer {
}
