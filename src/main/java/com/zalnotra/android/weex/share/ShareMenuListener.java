/*
 * Handles taps on the toolbar share item. It packs the helper's current page url and title into a
 * WebShareInfo, turns it into JSON and sends it as the "link" extra of a local broadcast for the
 * share module.
 */
package com.zalnotra.android.weex.share;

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

final class ShareMenuListener implements MenuItem.OnMenuItemClickListener{

    final ToolbarShareHelper helper;

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        // 通过本地广播把分享信息发给分享模块
        ToolbarShareHelper h = helper;
        Context context;
        // Without an application context or a current url, nothing is broadcast, but the click is
        // still reported as handled.
        if ((context = LazGlobal.application) != null){
            if(!TextUtils.isEmpty(h.currentUrl)){
                ToolbarShareHelper.WebShareInfo shareInfo = new ToolbarShareHelper.WebShareInfo();
                shareInfo.title = ShareUtils.isEmpty(h.title) ? context.getResources().getString(R.string.web_view_share_default_title) : h.title;
                shareInfo.webUrl = h.currentUrl;
                try {
                    // activityId is the url's path, e.g. scheme "https", host "h", path "/a/b"
                    // gives "/a/b"; if parsing throws, it stays null.
                    shareInfo.activityId = Uri.parse(shareInfo.webUrl).getPath();
                } catch (Exception e) {
                }
                Intent intent = new Intent("laz_menu_share_click_event");
                intent.putExtra("link", JSON.toJSONString(shareInfo));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        }

        return true;
    }

    ShareMenuListener(ToolbarShareHelper helper) {
        this.helper = helper;
    }
}
