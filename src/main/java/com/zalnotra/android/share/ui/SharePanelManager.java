/*
 * Coordinates one share panel between a ShareRequest and the caller's PanelCallback. showShare
 * builds the panel and shows it with platforms and an optional banner. applyPanelData later adds
 * contacts, a gallery, a banner or a reordered platform list from fetched config. The panel's
 * listeners report back through this class's PanelCallback methods, which forward to the caller's
 * callback and record tracking events. showShare must run first, because the other methods use the
 * panel and callback it stores; closeShareView drops the panel.
 */
package com.zalnotra.android.share.ui;

import android.content.Context;
import android.graphics.Bitmap;

import com.zalnotra.android.share.analytics.ShareTracker;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.share.api.vo.PanelConfigBean;
import com.zalnotra.android.share.api.vo.ShareBannerInfo;
import com.zalnotra.android.share.api.vo.ShareContactResult;
import com.zalnotra.android.share.api.vo.ShareContactsInfo;
import com.zalnotra.android.share.api.vo.SharePanelConfig;
import com.zalnotra.android.share.api.vo.SharePreviewData;
import com.zalnotra.android.share.platform.ISharePlatform;
import com.zalnotra.android.share.utils.ShareUtils;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.PhenixEvent;
import com.taobao.phenix.intf.event.SuccPhenixEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Being responsible for showing and closing the share panel.
 */
public final class SharePanelManager implements PanelCallback {

  private ISharePanel panel;
  private ArrayList<ISharePlatform> platforms;
  private PanelCallback callback;
  private ISharePlatform lastPlatform;
  private boolean isLandscape;

  public final void showShare(ShareRequest shareRequest, List<ISharePlatform> platformList, PanelCallback panelCallback) {
    // A copy that applyPanelData uses to tell whether a new platform list changes the order.
    this.platforms = new ArrayList<>(platformList);
    this.callback = panelCallback;
    Context context = shareRequest.getContext();
    // A panel supplied on the request takes precedence over the default dialog.
    this.panel = shareRequest.sharePanel == null ? new SharePanelDialog(context) : shareRequest.sharePanel;
    int[] screenSize = com.zalnotra.android.utils.DisplayUtils.getScreenSize(context);
    this.isLandscape = screenSize[0] > screenSize[1]; // width great than height, the screen orientation landscape
    SharePanelConfig panelConfig = shareRequest.getPanelConfig();
    // createPanelView must run before the banner, platforms and showPanel calls, which use the
    // views it sets up. isLandscape must be set before it, because it picks the column count and
    // loadBanner skips landscape.
    panel.createPanelView(context, isLandscape, (panelConfig == null) ? null : panelConfig.panelTitle, shareRequest.getShareInfo(), this);
    if (panelConfig != null) {
      loadBanner(context, panelConfig.bannerInfo);
    }
    this.panel.showPlatforms(platformList, this);
    this.panel.showPanel();
    ShareTracker.trackPanelShown();
  }

  /**
   * Updates the panel with the platforms, contacts, preview, gallery and banner of the config.
   */
  public final void applyPanelData(Context context, PanelConfigBean panelConfigBean, List<ISharePlatform> platformList) {
    // Platforms are redrawn only when the type at some index differs: [A, B, C] against [A, C, B]
    // differs at index 1. A list of another size also redraws. If no platforms were stored,
    // nothing is redrawn.
    if (!ShareUtils.isEmpty(platformList)) {
      boolean hasSameOrder = true;
      if (this.platforms != null && platformList != null) {
        hasSameOrder = false;
        if (this.platforms.size() == platformList.size()) {
          hasSameOrder = true;
          int length = this.platforms.size();
          for (int i = 0; i < length; i++) {
            if (platformList.get(i).getPlatformType() != this.platforms.get(i).getPlatformType()) {
              hasSameOrder = false;
              break;
            }
          }
        }
      }
      if (!hasSameOrder) {
        this.panel.showPlatforms(platformList, this);
      }
    }
    // panelConfigBean is dereferenced without a check, so it must not be null.
    ShareContactResult contactResult = panelConfigBean.contactResult;
    if (contactResult != null) {
      List<ShareContactsInfo> contacts = contactResult.getList();
      if (!ShareUtils.isEmpty(contacts)) {
        // Contacts are shown before the gallery, so showGallery's width choice sees the contacts
        // row.
        this.panel.showContacts(contacts, this);
        ShareTracker.trackContactsShown(contacts);
      }
    }
    if (panelConfigBean.previewData != null) {
      this.panel.showPreview();
    }
    List<SharePreviewData> sharePreviewDataList = panelConfigBean.previewDataList;
    if (!ShareUtils.isEmpty(sharePreviewDataList)) {
      this.panel.showGallery(context, sharePreviewDataList);
    }
    ShareBannerInfo shareBannerInfo = panelConfigBean.shareBannerInfo;
    if (shareBannerInfo != null) {
      loadBanner(context, shareBannerInfo);
    }
  }

  @Override
  public final void onBannerClick() {
    // Needs showShare to have set callback first.
    this.callback.onBannerClick();
  }

  @Override
  public final void onPlatformSelected(int i, ISharePlatform iSharePlatform) {
    callback.onPlatformSelected(i, iSharePlatform);
    lastPlatform = iSharePlatform;
  }

  @Override
  public final void onPanelClosed(boolean z) {
    if (this.callback != null) {
      this.callback.onPanelClosed(z);
    }
    // true arrives when the dialog's cancel button was used (see showPanel), so that case is
    // tracked as a cancel click.
    if (z) {
      ShareTracker.trackCancelClick();
    }
  }

  public final void closeShareView() {
    // Dismisses the panel only if it is showing, then drops the reference either way so
    // isShareViewShowing turns false; any exception is caught.
    try {
      if (this.panel != null) {
        if (this.panel.isPanelShowing()) {
          this.panel.dismissPanel();
        }
        this.panel = null;
      }
    } catch (Exception e) {
        com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.f("SHARE_UI_MANAGER", "closeShareView with unexpect error", e);
    }
  }

  public final boolean isShareViewShowing() {
    return this.panel != null && this.panel.isPanelShowing();
  }

  public final void loadBanner(Context context, ShareBannerInfo bannerInfo) {
    // No banner is loaded in landscape, for a null info, or for an empty image URL.
    if (this.isLandscape || bannerInfo == null || ShareUtils.isEmptyText(bannerInfo.backImg))
      return;

    com.taobao.phenix.intf.e_2 banner = Phenix.instance().load(bannerInfo.backImg);
    // The handler reads the panel field when the image arrives, not when it was requested. It
    // returns false when there is no drawable or bitmap, or when showing the banner throws; it
    // returns true once the banner is shown and tracked.
    banner.I(new com.taobao.phenix.intf.event.a_2() {
      @Override
      public final boolean onHappen(PhenixEvent phenixEvent) {
        SuccPhenixEvent succEvent = (SuccPhenixEvent) phenixEvent;

        try {
          if (succEvent.getDrawable() == null) {
            return false;
          }
          Bitmap bitmap = succEvent.getDrawable().getBitmap();
          if (bitmap == null) {
            return false;
          }
          panel.showBanner(bannerInfo.backImg, bitmap, SharePanelManager.this);
          ShareTracker.trackBannerShown(bannerInfo.activityId);
          return true;
        } catch (Exception ignored) {
          return false;
        }
      }
    });
    banner.fetch();
  }
}
