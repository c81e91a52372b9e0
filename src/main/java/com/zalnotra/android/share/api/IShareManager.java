package com.zalnotra.android.share.api;

import android.content.Context;

import com.zalnotra.android.share.api.vo.ShareInfo;

/**
 * Share api
 */
public interface IShareManager {

    /**
     * share with ShareInfo
     */
    void share(Context activity, ShareInfo shareInfo);

    /**
     * share with ShareInfo and callback
     */
    void share(Context activity, ShareInfo shareInfo, IShareListener iShareListener);

}
