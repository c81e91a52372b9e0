package com.zalnotra.android.homepage.main.preload.callback;

import androidx.annotation.NonNull;

import com.zalnotra.android.homepage.arise.AriseHpBean;

/**
 * Receives the home page data of a request: refreshType is the request's type (0 first load), type
 * the source the result came from ("file", "cache" or "server").
 */
public interface HpDataListener {

    void hpDataSuccess(@NonNull AriseHpBean ariseHpBean, int refreshType, String type);

    /**
     * The request of this refresh type got no page from this source.
     */
    void hpDataError(int refreshType, String type);
}
