/*
 * Handles a tap on one bottom-bar tab by its action string. "bubble" opens the popup menu and
 * "chat" tracks the click, then runs a RedirectRunnable through LoginHelper. "category" opens the
 * category screen, "switchTab" notifies the frame's listener and moves the selected state, and
 * "newPage" records next-page properties and starts a Dragon on redirectUrl. Once the action has
 * been handled, any non-empty action leads to button-click tracking and onTabClicked. A tab with
 * an empty action does nothing.
 */
package com.zalnotra.shop.component;

import android.text.TextUtils;
import android.view.View;

import com.zalnotra.android.provider.login.LoginHelper;
import com.zalnotra.nav.Dragon;
import com.zalnotra.shop.entry.BottomTab;
import com.zalnotra.shop.utils.ShopSPMUtil;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;

import java.util.HashMap;

final class TabClickListener implements View.OnClickListener {
    final BottomTab bottomTab;
    final BottomBarFrame frame;
    final View anchorView;

    @Override
    public void onClick(View view) {
        if ("store_product".equals(this.bottomTab.pageName)) {
        }
        if (!TextUtils.isEmpty(this.bottomTab.action)) {
            String str = this.bottomTab.action;
            int i = -1;
            // Each known action maps to a code from 0 to 4. An unknown action keeps -1 and skips
            // every branch, but still reaches the tracking below.
            switch (str) {
                case "bubble":
                    i = 0;
                    break;
                case "chat":
                    i = 1;
                    break;
                case "category":
                    i = 2;
                    break;
                case "switchTab":
                    i = 3;
                    break;
                case "newPage":
                    i = 4;
                    break;
                default:
                    break;
            }
            if (i != 0) {
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            // A newPage tab without a redirectUrl does nothing in this branch.
                            if (i == 4 && !TextUtils.isEmpty(this.bottomTab.redirectUrl)) {
                                // The next page's properties get a string built from the frame's
                                // page name, ".bottombar." and the tab's button name.
                                HashMap properties = android.taobao.windvane.jsbridge.k_2.b("", com.ali.ha.fulltrace.a_2.a("").append(this.frame.pageName).append(".bottombar.").append(this.bottomTab.utButtonName).toString());
                                boolean isStoreFeed = false;
                                if (this.bottomTab != null) {
                                    isStoreFeed = "store_feed".equals(this.bottomTab.utButtonName);
                                }
                                // For the store-feed tab, a String tag under R.id.quantity on the
                                // tab view chooses the badge type recorded. Only "shop_entry_num"
                                // and "shop_entry_red_dot" add a value.
                                if (isStoreFeed && (this.anchorView.getTag(R.id.quantity) instanceof String)) {
                                    String tag = (String) this.anchorView.getTag(R.id.quantity);
                                    if ("shop_entry_num".equals(tag)) {
                                        properties.put("shopFeedBadgeType", "shop_feed_entry_num");
                                    } else if ("shop_entry_red_dot".equals(tag)) {
                                        properties.put("shopFeedBadgeType", "shop_feed_entry_red_dot");
                                    }
                                }
                                UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(properties);
                                Dragon.fromUrl(this.frame.context, this.bottomTab.redirectUrl).start();
                            }
                        } else {
                            // Example: hideShopTab true sends onShopTabToggled(false). The
                            // selected look is updated after the callbacks, even when no listener
                            // is set.
                            if (this.frame.triggerListener != null) {
                                this.frame.triggerListener.onPageSelected(this.bottomTab.pageName);
                                this.frame.triggerListener.onShopTabToggled(!this.bottomTab.hideShopTab);
                            }
                            this.frame.updateSelectedState(this.anchorView);
                        }
                    } else {
                        this.frame.openCategoryPage(this.bottomTab);
                    }
                } else if (!TextUtils.isEmpty(this.bottomTab.redirectUrl)) {
                    // frame.storeInfo must be set here, as its shopId and sellerId are read
                    // without a null check.
                    String spm = ShopSPMUtil.buildSpm("chat", "store_bottom_bar", "chat");
                    ShopSPMUtil.trackClick("chat", this.frame.storeInfo.shopId, spm, this.frame.storeInfo.sellerId);
                    // The runnable's query value is built from the page name and
                    // ".bottombar.chat", and is handed to loginWithContext along with a login URL.
                    new LoginHelper(this.frame.context).loginWithContext(this.frame.context, new RedirectRunnable(this, android.taobao.windvane.cache.a_2.d(new StringBuilder(""), this.frame.pageName, ".bottombar.chat")), false, "storeapp://native.m.storeapp.example/login?bizScene=store");
                }
            } else {
                // Any exception while building or showing the popup is caught and dropped, so the
                // click still goes on to the tracking below.
                try {
                    this.frame.showBubbleMenu(this.bottomTab.bubbleList, view);
                } catch (Exception unused) {
                }
            }
            // Tracking also reads shopId and sellerId from frame.storeInfo, so it must be set for
            // any tab with a button name.
            if (!TextUtils.isEmpty(this.bottomTab.utButtonName)) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("shopId", this.frame.storeInfo.shopId);
                hashMap.put("", this.frame.storeInfo.sellerId);
                ShopSPMUtil.trackButtonClick(this.frame.pageName, this.bottomTab.utButtonName, hashMap);
            }
            // onTabClicked comes last, after the action and the tracking, for every non-empty
            // action.
            if (this.frame.triggerListener != null) {
                this.frame.triggerListener.onTabClicked(this.bottomTab);
            }
        }
    }

    TabClickListener(BottomBarFrame bottomBarFrame, BottomTab bottomTab, View view) {
        this.frame = bottomBarFrame;
        this.bottomTab = bottomTab;
        this.anchorView = view;
    }
}
