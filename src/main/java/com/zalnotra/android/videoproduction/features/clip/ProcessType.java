/*
 * Intent extra key and mode values that select the clip screen's behaviour.
 */
package com.zalnotra.android.videoproduction.features.clip;

public interface ProcessType {
    String PROCESS = "process";
    int TYPE_CLIP = 1;
    int TYPE_COVER = 2;
    int TYPE_FILTER = 4;
}
