package com.zalnotra.android.search.srp;

/**
 * Event reporting the height of the advanced scene layer.
 */
public class PageEvent$AdvancedSceneLayer {

    public int height;
}
