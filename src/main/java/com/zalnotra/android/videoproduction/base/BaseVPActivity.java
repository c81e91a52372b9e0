package com.zalnotra.android.videoproduction.base;

import com.zalnotra.android.base.LazActivity;

/**
 * Base of the video-production screens (camera, album, clip, cover, upload, player). Each screen
 * names its UT page and spm b-part; the rest of the page behaviour comes from {@link LazActivity}.
 */
public abstract class BaseVPActivity extends LazActivity {

    /** The spm a-part of the video-production pages. */
    public static final String SPM_A = "a211g0";
}
