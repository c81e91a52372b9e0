/*
 * Builds the NativeLandingPageView for a landing page, stores it in the page info and installs its
 * event callbacks. The primary action reports a link event with the landing page type and ids,
 * shows a timing toast in test or debug builds, and schedules LandingPageBindTask on the main
 * thread 800 ms later. The secondary action is skipped once the page activity has exited.
 * Otherwise it pushes page URL, name and spm properties to the UT tracker, then fires a page
 * appear followed by a disappear.
 */
package com.zalnotra.android.traffic.landingpage;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.linklaunch.LinkEventReporter;
import com.zalnotra.android.linklaunch.LinkInfo;
import com.zalnotra.android.linklaunch.LinkInfoStore;
import com.zalnotra.android.linklaunch.LinkLauncherManager;
import com.zalnotra.android.om.LandingPageAbTest;
import com.zalnotra.android.traffic.landingpage.nativedata.NativePageType;
import com.zalnotra.android.traffic.landingpage.page.LpPageEvents;
import com.zalnotra.android.traffic.landingpage.page.NativeLandingPageView;
import com.zalnotra.android.weex.utils.UploadHelper;
import com.zalnotra.core.Config;
import com.ut.mini.UTAnalytics;
import com.youku.asyncview.ViewContext;

import java.util.HashMap;

final class ViewCreationTask implements Runnable {
  final  LandingPageManager manager;
  final LandingPageManager.LandingPageInfo info;
  final Context context;

  ViewCreationTask(LandingPageManager manager, LandingPageManager.LandingPageInfo info, Context context) {
    this.manager = manager;
    this.info = info;
    this.context = context;
  }

  @Override
  public final void run() {
    String lpUrl = this.info.getUri().toString();
    NativeLandingPageView nativeLandingPageView = new NativeLandingPageView(new ViewContext(this.context), lpUrl, this.info);
    // Stored on the info so that other components reading it, such as NativeDataListenerAdapter,
    // reach this view.
    this.info.setNativeLandingPageView(nativeLandingPageView);
    nativeLandingPageView.setNativeOLPCallback(new LpPageEvents() {
      @Override
      public final void onPrimaryAction() {
        LandingPageManager.getInstance();
        String pageUrl = info.getUri().toString();
        HashMap map = new HashMap<>();
        map.put("nlp_eventId", info.getLPUID());
        map.put("event_id", UploadHelper.UploadTrackingState.eventId);
        LinkInfo linkInfo = LinkInfoStore.getInstance().getLinkInfo(info.getLPUID());
        if (linkInfo != null) {
          NativePageType type;
          // When the new landing page test is on, the type is forced to null, which becomes 0
          // below; a null type from the URL lookup also yields 0.
          if (LandingPageAbTest.isLandingPageNew()) {
            type = null;
          } else {
            type = LandingPageManager.getNativePageType(pageUrl);
          }
          linkInfo.setLandingPageType(type == null ? 0 : type.type);
        }
        LinkEventReporter.report(10, null, pageUrl, linkInfo, map);
        if (Config.TEST_ENTRY || Config.DEBUG) {
          Application application = LazGlobal.application;

          StringBuilder builder = new StringBuilder("Native OLP First Screen Draw : ");
          long currentTimeMillis1 = System.currentTimeMillis();
          // The toast shows milliseconds since the link launcher start time; for example, a start
          // of 5000 and a current time of 5600 show 600.
          Toast.makeText(application, builder.append(currentTimeMillis1 - LinkLauncherManager.InstanceAccessor.getInstance().getStartTime()).toString(), Toast.LENGTH_SHORT).show();
        }
        long currentTimeMillis = System.currentTimeMillis();
        LinkLauncherManager.InstanceAccessor.getInstance();
        // Binding is posted to the main thread with an 800 ms delay, so it never runs inside this
        // callback.
        MainThreadUtils.postToMainThreadDelayed(new LandingPageBindTask(manager, info), 800L);
      }

      @Override
      public final void onSecondaryAction() {
        // This guard avoids updating tracker state for a page whose activity has already exited.
        if (info.isLPActivityExit()) {
          return;
        }
        NativeLandingPageView webView = nativeLandingPageView;
        String url = lpUrl;
        String lpUid = info.lpUid;
        LandingPageManager.LandingPageInfo landingPageInfo = info;
        // With an empty URL nothing is tracked. Otherwise the properties, URL and name are set
        // before pageAppearDonotSkip so the appear event carries them, and pageDisAppear follows
        // immediately.
        if (!TextUtils.isEmpty(url)) {
          String spmCnt = SpmUtils2.getSpmCnt(landingPageInfo);
          String pageName = SpmUtils2.getPageName(url);
          HashMap map = new HashMap();
          map.put("_h5url", url);
          map.put("spm-cnt", spmCnt);
          map.put("nlp_eventId", lpUid);
          UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(webView, map);
          UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(webView, Uri.parse(url));
          UTAnalytics.getInstance().getDefaultTracker().updatePageName(webView, pageName);
          UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(webView);
          UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(webView);
        }
      }
    });
  }
}
