/*
 * Share callback whose success variant also delivers the open SDK's ShareInfoResponse.
 */
package com.zalnotra.android.share.api;

import com.zalnotra.android.share.api.vo.ShareInfoResponse;

/**
 * Open sdk share callback
 */
public interface IOpenShareListener extends IShareListener {

    void onSuccess(ShareRequest.SHARE_PLATFORM platform, ShareInfoResponse shareInfoResponse);

}
