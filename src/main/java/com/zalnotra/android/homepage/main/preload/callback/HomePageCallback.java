/*
 * Receives a home page load's outcome: the loaded bean with its source and type, or a failure
 * reason.
 */
package com.zalnotra.android.homepage.main.preload.callback;

import com.zalnotra.android.homepage.arise.AriseHpBean;

public interface HomePageCallback {

    void onLoadFailed(int type, String failureReason);

    void onBeanLoaded(AriseHpBean bean, String source, int type);

}
