/*
 * Continues a pending share once the permission request answers. A grant clears the presenter's
 * waitingPermission flag, then shows the block dialog while the presenter still has blocked task
 * ids, or else runs doShare with the captured request and platform. A denial sets the flag and
 * shows a toast.
 */
package com.zalnotra.android.share.core;

import android.content.Context;
import android.widget.Toast;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.lazadapermissions.PermissionCallback;
import com.zaldelio.android.R;

import java.util.ArrayList;

final class SharePermissionCallback implements PermissionCallback {
    final SharePresenter presenter;
    final ShareRequest request;
    final ISharePlatform platform;
    final Context context;

    SharePermissionCallback(SharePresenter presenter, ShareRequest request, ISharePlatform platform, Context context) {
        this.presenter = presenter;
        this.request = request;
        this.platform = platform;
        this.context = context;
    }

    @Override
    public final void onGranted(ArrayList permissions, boolean fromDialog) {
        this.presenter.waitingPermission = false;
        // Blocked tasks take priority, so doShare is not called and the request goes to the block
        // dialog instead.
        if (!this.presenter.blockTaskIdList.isEmpty()) {
            this.presenter.showBlockDialog(request);
            return;
        }
        this.presenter.doShare(request, platform);
    }

    @Override
    public final void onDenied(ArrayList permissions, boolean fromDialog) {
        // Denial leaves waitingPermission true, so the presenter still treats the share as waiting
        // on permission.
        presenter.waitingPermission = true;
        Toast.makeText(context, R.string.laz_share_toast_download_authorization_failed, Toast.LENGTH_LONG).show();
    }
}
