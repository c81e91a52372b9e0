/*
 * Handles a tap in the contacts row. The tapped contact becomes the share's target user, and the
 * selection is passed to the panel callback as the in-app-user platform, along with the tapped
 * position.
 */
package com.zalnotra.android.share.ui;

import android.view.View;
import android.widget.AdapterView;

import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.ShareContactsInfo;
import com.zalnotra.android.share.platform.SharePlatformManager;

import java.util.List;

final class ContactsItemClickListener implements AdapterView.OnItemClickListener {
  final SharePanelDialog dialog;
  final List contacts;
  final PanelCallback callback;

  ContactsItemClickListener(SharePanelDialog sharePanelDialog, List list, SharePanelManager sharePanelManager) {
    this.dialog = sharePanelDialog;
    this.contacts = list;
    this.callback = sharePanelManager;
  }

  @Override
  public final void onItemClick(AdapterView<?> adapterView, View view2, int position, long j) {
    ShareContactsInfo shareContactsInfo = (ShareContactsInfo) this.contacts.get(position);
    try {
      // The identity id must parse as a long; if it doesn't, targetUserId keeps its previous value
      // and the selection below is still reported.
      this.dialog.shareInfo.targetUserId = Long.parseLong(shareContactsInfo.getIdentityId());
    } catch (NumberFormatException e) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("CommonSharePanel", "share contacts error", e);
    }
    callback.onPlatformSelected(position, SharePlatformManager.getInstance().getPlatform(ShareRequest.SHARE_PLATFORM.IN_APP_USER));
  }
}
