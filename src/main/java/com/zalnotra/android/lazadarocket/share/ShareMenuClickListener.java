/*
 * Click handler for the toolbar share item: it reads the shared helper's current URL and title at
 * click time, builds a WebShareInfo, and sends it as JSON in the link extra of a local
 * laz_menu_share_click_event broadcast.
 */
package com.zalnotra.android.lazadarocket.share;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MenuItem;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.share.utils.ShareUtils;
import com.zaldelio.android.R;

final class ShareMenuClickListener implements MenuItem.OnMenuItemClickListener {
  final ToolbarShareHelper helper;

  ShareMenuClickListener(ToolbarShareHelper toolbarShareHelper) {
    this.helper = toolbarShareHelper;
  }

  @Override
  public final boolean onMenuItemClick(MenuItem menuItem) {
    ToolbarShareHelper shareHelper = this.helper;
    Context context = LazGlobal.application;
    // No broadcast is sent when the application is not set or the helper has no URL, but the click
    // is still consumed by returning true.
    if (context != null) {
      if (!TextUtils.isEmpty(shareHelper.currentUrl)) {
        ToolbarShareHelper.WebShareInfo webShareInfo = new ToolbarShareHelper.WebShareInfo();
        if (ShareUtils.isNullOrEmpty(shareHelper.title)) {
          webShareInfo.title = context.getResources().getString(R.string.web_view_share_default_title);
        } else {
          webShareInfo.title = shareHelper.title;
        }

        webShareInfo.webUrl = shareHelper.currentUrl;
        try {
          // activityId is the URL path; if parsing throws, it stays null and the broadcast still
          // goes out.
          webShareInfo.activityId = Uri.parse(webShareInfo.webUrl).getPath();
        } catch (Exception e) {

        }
        Intent intent = new Intent("laz_menu_share_click_event");
        intent.putExtra("link", JSON.toJSONString(webShareInfo));
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
      }
    } else {
      shareHelper.getClass();
    }
    return true;
  }
}
