/*
 * Weex module exposed as lazHostHome that turns button taps on the anchor's live management page
 * into native actions: opening the anchor live screen, sharing an upcoming show, or opening a
 * summary panel. Each JS method maps the options JSON onto a LiveItem and uses the Weex instance's
 * UI context. Starting a show goes through downLoadInstallAnchorFeature. That method either
 * navigates straight to the live screen or first opens a split-install screen that carries the
 * live-screen intent.
 */
package com.zalnotra.live.weex.module;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.aliweex.adapter.module.b_2;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.appbundle.activity.SplitDownloadActivity;
import com.zalnotra.android.share.api.ShareRequest;
import com.zalnotra.android.utils.LinkBuilder;
import com.zalnotra.live.anchor.LiveAnchorTracker;
import com.zalnotra.live.anchor.model.LiveItem;
import com.zalnotra.live.common.AnchorLandActivity;
import com.zalnotra.live.sdk.TBLiveRuntime;
import com.zalnotra.live.utils.AnchorFeatureUtils;
import com.zalnotra.live.utils.DelayedCallbackHandler;
import com.zalnotra.live.utils.DensityUtils;
import com.zaldelio.android.R;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.common.WXModule;
import com.ut.mini.UTAnalytics;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class LazadaHostHomeModule extends WXModule {

  public static final String MODULE_NAME = "lazHostHome";

  /**
   * Declared with uiThread false, so Weex is not asked to move this call onto the UI thread.
   */
  @JSMethod(uiThread = false)
  public void clickedContinueOperationButton(boolean recoverOnBack, boolean replaceTop, JSONObject options) {
    Context context = mWXSDKInstance.getUIContext();

    //first edit,then download dynamic feature

    LiveItem liveItem = JSON.toJavaObject(options, LiveItem.class);
    // A null options object maps to null and ends the call before any navigation or tracking.
    if (liveItem == null) {
      return;
    }

    // Passing false makes the live link request the non-host API variant; the same flag is carried
    // into the deferred intent.
    downLoadInstallAnchorFeature(context,liveItem,false);

    // The spm-url pair is handed to the default tracker as next-page properties, so they apply to
    // the page view that follows this tap.
    HashMap<String,String> parentMap = b_2.a(
        "spm-url",
        "a2a4p.lazlive_anchor_mgr.list.start");
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(parentMap);
  }

  @JSMethod(uiThread = false)
  public void clickedShareOperationButton(boolean recoverOnBack, boolean replaceTop, JSONObject options) {
    Context context = mWXSDKInstance.getUIContext();

    LiveItem liveItem = JSON.toJavaObject(options, LiveItem.class);

    LiveAnchorTracker.trackClick("lazlive_anchor_mgr",
        "a2a4p.lazlive_anchor_room.top.share");
    // The share title embeds the start time formatted as HH:mm MM/dd, e.g. 09:30 05/17, and the
    // activity id is the uuid prefixed with Lazlive-.
    ShareRequest.build(context)
        .withPanelTitle(context.getString(R.string.lazlive_share_panel_title))
        .withActivityId("Lazlive-" + liveItem.uuid)
        .withWeb(liveItem.shareUrl)
        .withTitle(context.getString(R.string.lazlive_anchor_share_upcoming, new SimpleDateFormat("HH:mm MM/dd").format(liveItem.getStartTime())))
        .withImage(liveItem.ratio_1_1)
        .withBizCode(800)
        .share();

  }

  @JSMethod(uiThread = false)
  public void clickedStartLiveFromForeShow(boolean recoverOnBack, boolean replaceTop, JSONObject options) {

    Context context = mWXSDKInstance.getUIContext();

    LiveItem liveItem = JSON.toJavaObject(options, LiveItem.class);
    if (liveItem == null) {
      return;
    }

    downLoadInstallAnchorFeature(context,liveItem,false);

    HashMap<String,String> parentMap = b_2.a(
        "spm-url",
        "a2a4p.lazlive_anchor_mgr.list.start");
    UTAnalytics.getInstance().getDefaultTracker().updateNextPageProperties(parentMap);
  }

  @JSMethod(uiThread = false)
  public void clickedSummaryButton(boolean recoverOnBack, boolean replaceTop, JSONObject options) {

    Context context = mWXSDKInstance.getUIContext();

    LiveItem liveItem = JSON.toJavaObject(options, LiveItem.class);

    // With no panel URL the native live info screen opens. Otherwise the panel URL gets a liveUid
    // query parameter appended after any existing query, and it is routed through the runtime's
    // navigation adapter.
    if (TextUtils.isEmpty(liveItem.panelUrl)) {
      AnchorLandActivity.naviAnchorLiveInfoActivity(context, liveItem,1);
    } else {
      Uri uri = Uri.parse(liveItem.panelUrl).buildUpon()
          .appendQueryParameter("liveUid",liveItem.uuid)
          .build();
      TBLiveRuntime.getInstance().getNavigationAdapter().navigate(context,uri.toString());
    }

  }

  /**
   * 点击底部
   */
  @JSMethod(uiThread = false)
  public void clickBottomButton(final String param){

    Context context = mWXSDKInstance.getUIContext();

    if(context instanceof FragmentActivity){

    }
  }

  /**
   * Shows a centered confirmation popup, 44dp high and as wide as its content, that takes no focus
   * and closes on an outside touch. The UI context must be an Activity for the cast below.
   */
  private void showCopySuccessfullyPopup() {
    Context context = mWXSDKInstance.getUIContext();
    PopupWindow popupWindow = new PopupWindow(context);
    popupWindow.setContentView(LayoutInflater.from(context)
        .inflate(R.layout.lazlive_popup_pc_stream_copy_link_successfully, null, false));
    popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
    popupWindow.setHeight(DensityUtils.dp2px(44.0F));
    popupWindow.setFocusable(false);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(00000000));
    View parent = ((Activity) context).getWindow().findViewById(android.R.id.content);
    popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    // Message 1 is posted with a 2000 ms delay; when it arrives, PopupDismissHandler closes the
    // popup if it is still showing.
    DelayedCallbackHandler handler = new DelayedCallbackHandler(new PopupDismissHandler(popupWindow));
    handler.sendEmptyMessageDelayed(1, 2000L);
  }

  private void downLoadInstallAnchorFeature(Context context,LiveItem liveItem,boolean isUseHostApi){
    if(context ==null){
      return;
    }

    // Launch directly when the runtime reports the dynamic feature or the anchor feature is
    // already installed; otherwise go through SplitDownloadActivity.
    if(TBLiveRuntime.getInstance().isHasDynamicFeature() || AnchorFeatureUtils.isAnchorFeatureInstalled()){
      AnchorLandActivity.naviAnchorLiveActivity(context, liveItem, isUseHostApi);
    }else {
      Intent intent = new Intent();
      intent.setClass(context, SplitDownloadActivity.class);
      String targetFeatureName = "lazandroid_live_production";
      // The download screen receives the feature name, request code 10001, and the ready-made
      // anchor live intent under the key orignal_intent.
      intent.putExtra("feature_name", targetFeatureName);
      intent.putExtra("request_code",10001);
      intent.putExtra("orignal_intent",getAnchorLiveActivityIntent(context,liveItem,isUseHostApi));
      intent.setPackage(context.getPackageName());
      context.startActivity(intent);
    }

  }

  /**
   * Builds an internal-navigation intent whose data is an http link to path /live/anchor with the
   * liveUuid parameter; setPackage keeps resolution inside this app.
   */
  private Intent getAnchorLiveActivityIntent(Context context,LiveItem liveItem,boolean isUseHostApi){
    Intent i = new Intent();

    LinkBuilder builder = LinkBuilder.create()
        .scheme("http").host("native.m.shop.example").
            path("/live/anchor")
        .param("liveUuid", liveItem.uuid).useHostApi(isUseHostApi);

    String action = "com.zalnotra.wireless.action.navigator.INTERNAL_NAVIGATION";
    String category = "com.zalnotra.wireless.category.navigator.INTERNAL_NAVIGATION";

    i.setAction(action);
    i.addCategory(category);
    i.setPackage(context.getPackageName());
    i.setData(builder.build());

    return i;
  }

}
