/*
 * Keeps the title and url of the page shown now in one process-wide instance and wires the
 * toolbar's share item to a ShareMenuListener. The listener reads those two fields only when
 * tapped, so updateShareInfo must run whenever the page changes.
 */
package com.zalnotra.android.weex.share;

import android.view.MenuItem;

import com.zalnotra.android.base.LazToolbar;
import com.zalnotra.android.compat.navigation.ToolbarMenuHandler;
import com.zaldelio.android.R;

public class ToolbarShareHelper {

    // 当前页分享的标题
    public String title;
    // 当前页分享的链接
    public String currentUrl;

    /** What the share menu sends: the page shown now and its title. */
    public final void updateShareInfo(String url, String title) {
        this.currentUrl = url;
        this.title = title;
    }

    // 给Toolbar添加分享菜单按钮
    public final void setupShareMenu(LazToolbar laztoolbar, LazToolbar.ToolbarListener menuHandler) {
        laztoolbar.initWithMenu(menuHandler, R.menu.laz_ui_share_menu);
        // The share menu resource must contain an item with the Share id, otherwise findItem gives
        // null and the next line throws.
        MenuItem shareIcon = laztoolbar.getMenu().findItem(LazToolbar.EDefaultMenu.Share.getId());
        shareIcon.setOnMenuItemClickListener(new ShareMenuListener(this));
    }

    private static ToolbarShareHelper instance;
    private ToolbarShareHelper() { }
    public static ToolbarShareHelper getInstance(){
        if (instance == null) {
            synchronized (ToolbarShareHelper.class) {
                if (instance == null) {
                    instance = new ToolbarShareHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Payload serialised to JSON by ShareMenuListener; bizCode and mediaType keep these defaults
     * unless a caller changes them.
     */
    public static class WebShareInfo {
        public String title;
        public String subject;
        public String webUrl;
        public String imageUrl;
        public String activityId;
        public int bizCode = 2100;
        public int mediaType = 2;
    }

}
