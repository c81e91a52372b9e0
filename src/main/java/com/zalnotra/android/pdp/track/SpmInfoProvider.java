/*
 * Declares the four spm-related string getters that tracking providers implement.
 */
package com.zalnotra.android.pdp.track;

public interface SpmInfoProvider {

  String getPSlr();

  String getSpmCnt();

  String getSpmPre();

  String getSpmUrl();

}
