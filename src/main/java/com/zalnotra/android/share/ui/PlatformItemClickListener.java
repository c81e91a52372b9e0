/*
 * Handles a tap in one platform row. The position indexes the same list the row's adapter was
 * built from, and the picked platform is passed to the panel callback. For a download, the gallery
 * page in view is first attached to the share's image.
 */
package com.zalnotra.android.share.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.media.MediaImage;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.view.ISnapshotView;

import java.util.ArrayList;
import java.util.List;

final class PlatformItemClickListener implements AdapterView.OnItemClickListener {
  final SharePanelDialog dialog;
  final List platforms;
  final PanelCallback callback;
  PlatformItemClickListener(SharePanelDialog sharePanelDialog, ArrayList list, SharePanelManager sharePanelManager) {
    this.dialog = sharePanelDialog;
    this.platforms = list;
    this.callback = sharePanelManager;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view2, int position, long j) {
    ISharePlatform iSharePlatform = (ISharePlatform) this.platforms.get(position);
    // downloads take a snapshot of the gallery page currently shown
    if (ShareRequest.SHARE_PLATFORM.DOWNLOAD == iSharePlatform.getPlatformType() && dialog.galleryPager != null) {
      View snapView = dialog.galleryPager.getSnapView();
      // galleryPager exists only once showGallery's posted setup has run. Before that, or when the
      // page view is not an ISnapshotView, the image is left unchanged.
      if (snapView != null && snapView instanceof ISnapshotView) {
        // With no image yet, a new MediaImage wraps the view; otherwise the existing image's
        // snapshot view is replaced.
        if (dialog.shareInfo.image == null) {
          dialog.shareInfo.image = new MediaImage((ISnapshotView) snapView);
        } else {
          dialog.shareInfo.image.setSnapshotView((ISnapshotView) snapView);
        }
      }
    }
    callback.onPlatformSelected(position, iSharePlatform);
  }
}
