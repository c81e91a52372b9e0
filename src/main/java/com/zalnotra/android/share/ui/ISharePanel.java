/*
 * The panel contract that SharePanelManager drives. createPanelView must come first, since most of
 * SharePanelDialog's other methods use the views and widths it sets up. The show methods then fill
 * the platform, contact, gallery and banner areas, and dismissPanel closes the panel.
 */
package com.zalnotra.android.share.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.share.api.vo.ShareInfo;
import com.zalnotra.android.share.api.vo.SharePreviewData;

import java.util.List;

public interface ISharePanel {

  View createPanelView(Context context, boolean isLandscape, @Nullable String panelTitle,
    @NonNull ShareInfo shareInfo, @NonNull SharePanelManager listener);

  boolean isPanelShowing();

  void showPlatforms(List platforms, SharePanelManager listener);

  void showPanel();

  void showGallery(Context context, List<SharePreviewData> previewDataList);

  void showPreview();

  void showContacts(List contactsList, @NonNull SharePanelManager listener);

  void showBanner(String bannerUrl, Bitmap bannerBitmap, @NonNull SharePanelManager listener);
  void dismissPanel();
}
