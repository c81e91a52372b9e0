/*
 * Wraps an IPHAContainer and forwards most lifecycle, navigation and messaging calls to it, while
 * adding a tab page layer: it builds a PHAContainerModel, scales its tab bar to the screen and
 * places a TabFragment tagged "tag_tab_fragment" in the tab_page_container view. In manifest mode
 * onCreate asks the PHA manifest for the model and applies it. Otherwise it shows the page URI as
 * a single virtual page and waits for app data to update that fragment. A Handler-posted timeout
 * and the pageDataStatus field decide whether the page falls back or downgrades to a plain page,
 * and reportRenderResult sends one render outcome per instance. After onDestroy the wrapped
 * container is dropped, so the forwarding methods do nothing or return null or false.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.rocket.pha.core.IDataCallback;
import com.zalnotra.android.rocket.pha.core.PhaManager;
import com.zalnotra.android.rocket.pha.core.PhaReportListener;
import com.zalnotra.android.rocket.pha.core.PhaTrackerDelegate;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAAppDataListener;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPHAContainer;
import com.zalnotra.android.rocket.pha.core.phacontainer.IPageFragment;
import com.zalnotra.android.rocket.pha.core.phacontainer.IWebView;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAContainerModel;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAManifest;
import com.zalnotra.android.rocket.pha.core.phacontainer.PHAWorker;
import com.zalnotra.android.rocket.pha.core.utils.CommonUtils;
import com.zalnotra.android.rocket.pha.ui.AppMonitorReporter;
import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;
import com.zaldelio.android.R;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.util.HashMap;
import java.util.List;
import java.util.Set;

public abstract class AbstractTabContainer implements ITabContainer {
  private static final String TAG = "AbstractTabContainer";
  /**
   * Delegate for nearly every interface call; onDestroy sets it to null, so each forwarder checks
   * it first.
   */
  private IPHAContainer phaContainer;
  private PHAContainerModel containerModel;
  /**
   * Set once the page leaves PHA through downgrade or the timeout path; after that, incoming
   * models are ignored.
   */
  private boolean downgraded = false;
  private boolean released = false;
  /**
   * Starts as FAIL. It becomes SUCCESS when a model is applied and TIMEOUT when the timeout
   * downgrade runs; after TIMEOUT, manifests and app data are ignored.
   */
  private PageDataStatus pageDataStatus = PageDataStatus.FAIL;
  /**
   * True after onStart; decides whether manifest load times are reported at once or kept for
   * onStart to report.
   */
  private boolean started = false;
  private TabContainerMarker config;
  private PhaTrackerDelegate tracker;
  private Handler handler;
  /**
   * The single pending timeout check; onCreate posts it, and onDestroy or a failed manifest load
   * removes it.
   */
  private Runnable timeoutRunnable;
  /**
   * Manifest timings kept when the model arrives before onStart; onStart reports them and then
   * zeroes them.
   */
  private long manifestStartLoad;
  private long manifestFinishedLoad;
  /**
   * Construction time; the first-screen time is measured from here.
   */
  private long createTime;
  /**
   * Guards reportRenderResult so only the first outcome is sent.
   */
  private boolean reported;

  private enum PageDataStatus {
    TIMEOUT,
    FAIL,
    SUCCESS
  }

  public int getViewID() {
    return R.layout.layout_tab_container_main;
  }

  @Override
  public void setPagePerformanceData(long dnsStartTime, long dnsEndTime, long connectStartTime, String userAgent, boolean containerTrackParams, long receivedStartContent, long receivedEndContent, long finishTime, String pageHost) {
    if (null != phaContainer) {
      phaContainer.setPagePerformanceData(dnsStartTime, dnsEndTime, connectStartTime, userAgent, containerTrackParams, receivedStartContent, receivedEndContent, finishTime, pageHost);
    }
  }

  /**
   * Builds the tab fragment from the manifest model and replaces whatever sits in
   * tab_page_container; without an activity nothing is added. If the model has pages and a page
   * URI exists, the model's pageUrl is overwritten with that URI. The commit allows state loss, so
   * it still goes through after the activity has saved its state.
   */
  private void addTabFragment() {
    if (containerModel != null) {
      Bundle params = new Bundle();
      Uri pageUri = getPageUri();
      if (getContext() == null) {
        return;
      }
      if (containerModel.pages != null && containerModel.pages.size() > 0 && pageUri != null) {
        containerModel.pageUrl = pageUri.toString();
      }
      params.putSerializable("key_pha_model", containerModel);
      params.putBoolean("key_build_page_manifest", true);
      params.putBoolean("key_build_page_disable_native_statistic", isNativeStatisticDisabled());
      Fragment tab = Fragment.instantiate(getContext(), TabFragment.class.getName(), params);
      FragmentTransaction fragmentTransaction = getContext().getSupportFragmentManager().beginTransaction();
      fragmentTransaction.setCustomAnimations(R.anim.tab_fragment_fade_in, R.anim.tab_fragment_fade_out, R.anim.tab_fragment_push_right_in, R.anim.tab_fragment_push_right_out);
      fragmentTransaction.replace(R.id.tab_page_container, tab, "tag_tab_fragment");
      fragmentTransaction.commitAllowingStateLoss();
    }
  }

  /**
   * Converts tab bar sizes in place from a 750-unit-wide design to the screen width that
   * CommonUtils reports. Only positive values are scaled; zero or negative ones stay as they are.
   * Example: with a width of 1080 the scale is 1.44, so an iconSize of 50 becomes round(72.0) = 72
   * and a fontSize of 24 becomes round(34.56) = 35.
   */
  private static void scaleTabBar(PHAContainerModel.TabBar tabBar) {
    if (tabBar == null) {
      return;
    }
    float scale = CommonUtils.getScreenWidth() / 750f;
    if (tabBar.iconSize > 0) {
      tabBar.iconSize = Math.round(tabBar.iconSize * scale);
    }
    if (tabBar.fontSize > 0) {
      tabBar.fontSize = Math.round(tabBar.fontSize * scale);
    }
    if (tabBar.height > 0) {
      tabBar.height = Math.round(tabBar.height * scale);
    }
    if (tabBar.spacing > 0) {
      tabBar.spacing = Math.round(tabBar.spacing * scale);
    }
    if (tabBar.lineHeight > 0) {
      tabBar.lineHeight = Math.round(tabBar.lineHeight * scale);
    }
  }

  /**
   * Keeps the model locally for getPHAContainerModel and also passes it to the wrapped container.
   */
  @Override
  public void setContainerModelByManifest(PHAContainerModel phaContainerModel) {
    containerModel = phaContainerModel;
    if (null != phaContainer) {
      phaContainer.setContainerModelByManifest(phaContainerModel);
    }
  }

  /**
   * Registers two app-data listeners on the wrapped container; phaContainer must be assigned
   * first, because setAppDataListener forwards to it. The PHAWorker listener does nothing. The
   * other applies the model as a manifest in manifest mode and as app data otherwise, then posts
   * an appDataReady call message to the page. Config and tracker are read from PhaManager here,
   * and createTime starts the first-screen clock.
   */
  public AbstractTabContainer(IPHAContainer container) {
    this.phaContainer = container;
    setAppDataListener((PHAWorker.IPHAAppDataListener) appData -> {
      // No-op.
    });
    setAppDataListener((IPHAAppDataListener) phaModel -> {
      if (isManifestMode()) {
        // Layout indexes are set for each page from the model's offline resources before the model
        // is applied.
        if (null != phaModel && null != phaModel.pages && phaModel.pages.size() > 0) {
          for (PHAContainerModel.Page page : phaModel.pages) {
            PHAContainerModel.setUpLayoutIndex(page, phaModel.offlineResources);
          }
        }
        applyManifestModel(this, phaModel);
      } else {
        applyAppDataModel(this, phaModel);
      }
      // The message is posted whichever branch ran, even if that branch ignored the model.
      JSONObject jsonObject = new JSONObject();
      jsonObject.put("msgType", "call");
      jsonObject.put("func", "appDataReady");
      postMessage(jsonObject.toJSONString());
    });
    config = PhaManager.getInstance().getTabContainerMarker();
    tracker = PhaManager.getInstance().getTracker();
    createTime = System.currentTimeMillis();
  }

  @Override
  public void setAppManifest(String phaManifestStr) {
    // After a timeout downgrade, a manifest that arrives late is dropped.
    if (pageDataStatus == PageDataStatus.TIMEOUT) {
      return;
    }

    if (null != phaContainer) {
      phaContainer.setAppManifest(phaManifestStr);
    }
  }

  /**
   * Sets the layout and forwards onCreate, then creates the Handler that both branches post their
   * timeout to, so it must exist before either branch runs. Manifest mode and page-URI mode are
   * handled by two separate checks.
   */
  @Override
  public final void onCreate(Bundle savedInstanceState) {
    AppCompatActivity activity = getContext();
    if (activity != null) {
      activity.setContentView(getViewID());
    }
    if (null != phaContainer) {
      phaContainer.onCreate(savedInstanceState);
    }
    handler = new Handler();
    if (isManifestMode()) {
      PHAManifest manifest = getPHAManifest();
      if (manifest != null) {
        // What happens to the timings depends on started: before onStart they are stored for
        // onStart to report, and after it they are reported at once.
        manifest.requestModel(phaModel -> {
          if (started) {
            PhaTrackerDelegate tracker = PhaManager.getInstance().getTracker();
            if (tracker != null) {
              ((AppMonitorReporter) tracker).reportProcedureEvent(manifest.manifestStartLoad, "phaStartTime");
              ((AppMonitorReporter) tracker).reportProcedureEvent(manifest.manifestFinishedLoad, "phaManifestFinishLoad");
            }
          } else {
            manifestStartLoad = manifest.manifestStartLoad;
            manifestFinishedLoad = manifest.manifestFinishedLoad;
          }
          applyManifestModel(this, phaModel);
        });
        // If no model has been applied when this runs, an alarm is reported and the page URI is
        // opened instead.
        timeoutRunnable = () -> {
          if (pageDataStatus != PageDataStatus.SUCCESS) {
            if (tracker != null) {
              ((AppMonitorReporter) tracker).reportAlarm(TAG, "manifest load timeout!");
            }
            fallbackToPage(getPageUri());
          }
        };
        // The manifest timeout defaults to 0, which posts nothing, and a non-numeric value also
        // leaves it at 0. Example: a config value of "3000" arms the fallback after 3 seconds.
        long timeout = 0L;
        if (config != null) {
          String value = ((DefaultTabContainerConfig) config).getConfig("manifest_downgrade_timeout", "0");
          try {
            timeout = Long.parseLong(value);
          } catch (Throwable e) {
            // Ignore.
          }
        }
        if (timeout > 0) {
          handler.postDelayed(timeoutRunnable, timeout);
        }
      } else {
        // Manifest mode without a manifest falls back straight away.
        if (tracker != null) {
          ((AppMonitorReporter) tracker).reportAlarm(TAG, "can not find pha manifest!");
        }
        fallbackToPage(getPageUri());
      }
    }
    // Page-URI mode shows the URI as one virtual page whose single frame is the same URL, then
    // arms the downgrade timer.
    if (getPageUri() != null && !isManifestMode()) {
      Uri uri = getPageUri();
      uri.getQueryParameter("pha_code");
      String pageUri = uri.toString();

      if (!TextUtils.isEmpty(pageUri) && getContext() != null) {
        containerModel = new PHAContainerModel();
        //添加一个虚拟Page的数据源
        PHAContainerModel.Page mainPage = new PHAContainerModel.Page();
        // Both virtual pages share the model's offlineResources object.
        mainPage.offlineResources = containerModel.offlineResources;
        mainPage.pagePath = pageUri;

        PHAContainerModel.Page refTarget = new PHAContainerModel.Page();
        refTarget.offlineResources = containerModel.offlineResources;
        refTarget.pagePath = pageUri;
        refTarget.layoutIndex = 0;

        //将一个虚拟的target page加入main page的frames数组中
        mainPage.frames.add(refTarget);
        containerModel.pages.add(mainPage);
        if (containerModel != null) {
          Bundle param = new Bundle();
          param.putSerializable("key_pha_model", containerModel);
          // Unlike addTabFragment, this passes key_build_page_initial instead of the manifest and
          // statistic flags, and leaves pageUrl unset.
          param.putBoolean("key_build_page_initial", true);
          Fragment tab = Fragment.instantiate(getContext(), TabFragment.class.getName(), param);
          FragmentActivity fragmentActivity = getContext();
          if (fragmentActivity != null) {
            FragmentTransaction fragmentTransaction = fragmentActivity.getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.tab_fragment_fade_in, R.anim.tab_fragment_fade_out, R.anim.tab_fragment_push_right_in, R.anim.tab_fragment_push_right_out);
            fragmentTransaction.replace(R.id.tab_page_container, tab, "tag_tab_fragment");
            fragmentTransaction.commitAllowingStateLoss();
          }
        }
      }

      // If app data has not been applied when the timer fires, the container downgrades to a plain
      // page.
      timeoutRunnable = () -> {
        if (pageDataStatus != PageDataStatus.SUCCESS) {
          downgradeOnTimeout(this, getPageUri());
        }
      };
      // Defaults to 5000 ms, and an unparsable config value keeps that default. Example: "8000"
      // waits 8 seconds.
      long timeout = 5000;
      if (config != null) {
        String value = ((DefaultTabContainerConfig) config).getConfig("downgrade_timeout", "5000");
        try {
          timeout = Long.parseLong(value);
        } catch (Throwable e) {
          // Ignore.
        }
      }
      handler.postDelayed(timeoutRunnable, timeout);
    }
  }

  /**
   * Opens the URI through redirect without sending a message, and sets status to FAIL. It goes
   * ahead only with an activity and when there is no config or manifest_downgrade is "true" (the
   * default); any other value returns without change. It neither sets downgraded nor finishes the
   * activity.
   */
  private void fallbackToPage(Uri uri) {
    com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();
    boolean manifestDowngrade = config == null || "true".equals(((DefaultTabContainerConfig) config).getConfig("manifest_downgrade", "true"));
    if (getContext() == null || !manifestDowngrade) {
      return;
    }
    pageDataStatus = PageDataStatus.FAIL;
    if (uri != null) {
      redirect(getContext(), uri.toString(), false);
    }
  }

  @Override
  public IPHAContainer.INavigationBarHandler getNavigationBarHandler() {
    if (null != phaContainer) {
      return phaContainer.getNavigationBarHandler();
    }
    return null;
  }

  /**
   * Two overloads, because the constructor registers one listener of each type.
   */
  @Override
  public void setAppDataListener(IPHAAppDataListener listener) {
    if (null != phaContainer) {
      phaContainer.setAppDataListener(listener);
    }
  }
  @Override
  public void setAppDataListener(PHAWorker.IPHAAppDataListener listener) {
    if (null != phaContainer) {
      phaContainer.setAppDataListener(listener);
    }
  }

  /**
   * Returns null once onDestroy has dropped the container, which turns the fragment lookups below
   * into no-ops.
   */
  @Override
  public AppCompatActivity getContext() {
    if (null != phaContainer) {
      return phaContainer.getContext();
    }
    return null;
  }

  @Override
  public final void goBack() {
    if (null != phaContainer) {
      phaContainer.goBack();
    }
  }

  @Override
  public final void setPageTitle(String title) {
    if (null != phaContainer) {
      phaContainer.setPageTitle(title);
    }
  }

  @Override
  public final void postMessage(String json) {
    if (null != phaContainer) {
      phaContainer.postMessage(json);
    }
  }

  @Override
  public final void onManifestApplied() {
    if (null != phaContainer) {
      phaContainer.onManifestApplied();
    }
  }

  /**
   * Finds the tab fragment by its tag and asks it for the current page. Returns null when there is
   * no activity, the fragment is not a TabFragment or the page is not an IPageFragment.
   */
  public IWebView getCurrentWebView() {
    IPageFragment pageFragment = null;
    if (getContext() != null) {
      Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
      if (fragment instanceof TabFragment) {
        Fragment page = ((TabFragment) fragment).getCurrentPage();
        if (page instanceof IPageFragment) {
          pageFragment = (IPageFragment) page;
        }
      }
    }
    return pageFragment != null ? pageFragment.getWebView() : null;
  }

  @Override
  public final boolean canGoBack() {
    if (null != phaContainer) {
      return phaContainer.canGoBack();
    }
    return false;
  }

  @Override
  public final void reload() {
    if (null != phaContainer) {
      phaContainer.reload();
    }
  }

  /**
   * Chooses between the manifest and page-URI paths in onCreate and in the constructor's listener;
   * returns false once released.
   */
  @Override
  public final boolean isManifestMode() {
    if (null != phaContainer) {
      return phaContainer.isManifestMode();
    }
    return false;
  }

  @Override
  public final boolean isNativeStatisticDisabled() {
    if (null != phaContainer) {
      return phaContainer.isNativeStatisticDisabled();
    }
    return false;
  }

  @Override
  public final void onPrepareMenu(Menu menu) {
    if (null != phaContainer) {
      phaContainer.onPrepareMenu(menu);
    }
  }

  @Override
  public final boolean isDowngraded() {
    return downgraded;
  }

  @Override
  public final void onPostCreate(@Nullable Bundle bundle) {
    if (null != phaContainer) {
      phaContainer.onPostCreate(bundle);
    }
  }

  /**
   * The fallback and downgrade paths both open their pages through this method.
   */
  @Override
  public final void redirect(Context context, String redirectUrl, boolean sendMessage) {
    if (null != phaContainer) {
      phaContainer.redirect(context, redirectUrl, sendMessage);
    }
  }

  @Override
  public final void onPageFinished() {
    if (null != phaContainer) {
      phaContainer.onPageFinished();
    }

    // Reports result 1 (rendered); this does nothing if another result was already reported.
    reportRenderResult(1);
  }

  /**
   * Results go only to the tab fragment, not to the wrapped container.
   */
  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (getContext() != null) {
      Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
      if (fragment != null) {
        fragment.onActivityResult(requestCode, resultCode, data);
      }
    }
  }

  /**
   * Marks the container released and cancels the pending timeout so it cannot fire afterwards. It
   * then destroys and drops the wrapped container, and reports result 3 if nothing was reported
   * yet.
   */
  @Override
  public final void onDestroy() {
    com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookSafe();
    released = true;
    if (null != handler) {
      handler.removeCallbacks(timeoutRunnable);
    }
    if (null != phaContainer) {
      phaContainer.onDestroy();
      phaContainer = null;
    }

    reportRenderResult(3);
  }

  // result: 1 rendered, 2 downgraded, 3 destroyed
  private void reportRenderResult(int result) {
    // Sends at most one report per container, and only when a report listener is configured.
    // reported is set even when the page URL key is empty, so in that case nothing is ever sent.
    // First-screen time is the milliseconds since construction for result 1 and 0 otherwise.
    // Example: rendering 850 ms after construction sends 850 as fs_time and 1 as render_result.
    PhaReportListener reporter = null;
    PhaManager manager = PhaManager.getInstance();
    if (manager.getRenderConfig() != null) {
      reporter = manager.getRenderConfig().getReportListener();
    }
    if (reporter != null && !reported) {
      reported = true;
      if (!TextUtils.isEmpty(getPageUrlkey())) {
        long firstScreenTime = 0;
        if (result == 1) {
          firstScreenTime = System.currentTimeMillis() - createTime;
        }
        reporter.onReport(firstScreenTime, getPageUrlkey(), "fs_time");
        reporter.onReport(result, getPageUrlkey(), "render_result");
        reporter.onError(getPageUrlkey());
      }
    }
  }

  @Override
  public final void onPause() {
    if (null != phaContainer) {
      phaContainer.onPause();
    }
  }

  @Override
  public final void onResume() {
    if (null != phaContainer) {
      phaContainer.onResume();
    }
  }

  @Override
  public final void onSaveInstanceState(Bundle outState) {
    if (null != phaContainer) {
      phaContainer.onSaveInstanceState(outState);
    }
  }

  @Override
  public final void onStart() {
    // Reports manifest timings stored by an earlier model callback, then zeroes them. If the model
    // has not arrived yet, the zeros are reported here, and the later callback reports the real
    // times because started is now true.
    started = true;
    PhaTrackerDelegate tracker = PhaManager.getInstance().getTracker();
    if (tracker != null) {
      ((AppMonitorReporter) tracker).reportProcedureEvent(manifestStartLoad, "phaStartTime");
      ((AppMonitorReporter) tracker).reportProcedureEvent(manifestFinishedLoad, "phaManifestFinishLoad");
      manifestStartLoad = 0;
      manifestFinishedLoad = 0;
    }
    if (null != phaContainer) {
      phaContainer.onStart();
    }
  }

  @Override
  public final void onStop() {
    if (null != phaContainer) {
      phaContainer.onStop();
    }
  }

  @Override
  public PHAContainerModel getPHAContainerModel() {
    return containerModel;
  }

  @Override
  public final void hideWithAnimation(int animType, Integer duration, IDataCallback callback) {
    if (getContext() != null) {
      Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
      if (fragment instanceof TabFragment) {
        ((TabFragment) fragment).hideWithAnimation(animType, duration, callback);
      }
    }
  }

  @Override
  public final void showWithAnimation(int animType, Integer duration, IDataCallback callback) {
    if (getContext() != null) {
      Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
      if (fragment instanceof TabFragment) {
        ((TabFragment) fragment).showWithAnimation(animType, duration, callback);
      }
    }
  }

  @Override
  public List<IPageFragment> getPageFragments() {
    if (getContext() != null) {
      Fragment fragment = getContext().getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
      if (fragment instanceof TabFragment) {
        return ((TabFragment) fragment).getPages();
      }
    }
    return null;
  }

  @Override
  public final boolean isReleased() {
    return released;
  }

  /**
   * The page asks to leave PHA: the URL opens as a plain web page; with doubleBack the container
   * activity closes too, so back does not return to it.
   */
  @Override
  public final void downgrade(Context context, String url, boolean doubleBack) {
    redirect(context, url, false);
    // The flag stops any later manifest or app-data model from being applied.
    downgraded = true;
    if (doubleBack && getContext() != null) {
      getContext().finish();
    }
  }

  /**
   * Runs when app data misses the timeout. It sends the pha_open_downgrade hit and reports result
   * 2 before checking config, so both happen even when downgrade is off. Only when config
   * "downgrade" is "true" (default "false") and an activity exists does it mark TIMEOUT, open the
   * page, set downgraded and close the activity with no animation.
   */
  private static void downgradeOnTimeout(AbstractTabContainer container, Uri uri) {
    com.alibaba.android.dingtalk.anrcanary.base.aggre.AggregateMonitor.triggerDebugHookOnce();

    com.ali.ha.fulltrace.a_2.b(new UTOriginalCustomHitBuilder("pha_page",
            19999, "pha_open_downgrade",
            null, null, new HashMap<>()).build());

    container.reportRenderResult(2);

    TabContainerMarker config = PhaManager.getInstance().getTabContainerMarker();
    boolean downgrade = config != null && "true".equals(((DefaultTabContainerConfig) config).getConfig("downgrade", "false"));
    if (container.getContext() == null || !downgrade) {
      return;
    }
    container.pageDataStatus = PageDataStatus.TIMEOUT;
    if (uri != null) {
      Set<String> params = uri.getQueryParameterNames();
      Uri.Builder builder = uri.buildUpon().scheme("https").clearQuery();
      for (String key : params) {
        if ("wh_hckj".equals(key)) {
          continue;
        }
        builder.appendQueryParameter(key, uri.getQueryParameter(key));
      }
      container.redirect(container.getContext(), builder.toString(), false);
    }
    container.downgraded = true;
    container.getContext().finish();
    // Called right after finish to suppress the closing animation.
    container.getContext().overridePendingTransition(0, 0);
  }

  /**
   * Ignored after a timeout or any downgrade, and with a null model or no activity nothing
   * changes. Otherwise the model replaces containerModel, takes the page URI as its pageUrl, has
   * its tab bar scaled and is pushed to an existing TabFragment. Status becomes SUCCESS even if no
   * fragment was found, so the pending timeout does nothing when it fires.
   */
  private static void applyAppDataModel(AbstractTabContainer container, PHAContainerModel phaModel) {
    if (container.pageDataStatus == PageDataStatus.TIMEOUT || container.downgraded) {
      return;
    }
    if (null != phaModel && container.getContext() != null) {
      container.containerModel = phaModel;
      if (container.getPageUri() != null) {
        container.containerModel.pageUrl = container.getPageUri().toString();
      }
      scaleTabBar(container.containerModel.tabBar);
      FragmentActivity activity = container.getContext();
      if (null != activity) {
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag_tab_fragment");
        PHAContainerModel model = container.containerModel;
        if (model != null && fragment != null && fragment instanceof TabFragment) {
          ((TabFragment) fragment).updateTabPageData(model);
        }
      }
      container.pageDataStatus = PageDataStatus.SUCCESS;
    }
  }

  /**
   * Ignored after a downgrade. A non-null model is scaled, stored and forwarded, announced through
   * onManifestApplied and shown by addTabFragment; if any of this throws, status stays unchanged,
   * so the manifest timeout can still fall back. A null model means the manifest failed: an alarm
   * is reported, the timeout is cancelled and the page opens through fallbackToPage.
   */
  private static void applyManifestModel(AbstractTabContainer container, PHAContainerModel phaModel) {
    if (container.downgraded) {
      return;
    }
    if (null != phaModel) {
      try {
        scaleTabBar(phaModel.tabBar);
        container.setContainerModelByManifest(phaModel);
        container.onManifestApplied();
        container.addTabFragment();
        container.pageDataStatus = PageDataStatus.SUCCESS;
      } catch (Throwable error) {
        // Ignore.
      }
    } else {
      if (container.tracker != null) {
        ((AppMonitorReporter) container.tracker).reportAlarm(TAG, "manifest download or parse error!");
      }
      if (null != container.handler) {
        container.handler.removeCallbacks(container.timeoutRunnable);
      }
      container.fallbackToPage(container.getPageUri());
    }
  }

  @Override
  public PHAManifest getPHAManifest() {
    if (null != phaContainer) {
      return phaContainer.getPHAManifest();
    }
    return null;
  }

  @Override
  public Uri getPageUri() {
    if (null != phaContainer) {
      return phaContainer.getPageUri();
    }
    return null;
  }

  @Override
  public String getPageUrlkey() {
    if (null != phaContainer) {
      return phaContainer.getPageUrlkey();
    }
    return null;
  }

  /**
   * Returns the tab page container view, or null without an activity.
   */
  @Override
  public View getRootView() {
    if (getContext() != null) {
      return getContext().findViewById(R.id.tab_page_container);
    }
    return null;
  }
  @Override
  public final void onPreCreate() {
    if (null != phaContainer) {
      phaContainer.onPreCreate();
    }
  }

  @Override
  public final void initWindow(Bundle bundle) {
    if (null != phaContainer) {
      phaContainer.initWindow(bundle);
    }
  }

  @Override
  public final void openUrl(Context context, String url, boolean newTabPage) {
    if (null != phaContainer) {
      phaContainer.openUrl(context, url, newTabPage);
    }
  }

  @Override
  public final boolean isNavbarHidden() {
    // False once the wrapped container has been released.
    return null != phaContainer && phaContainer.isNavbarHidden();
  }

  @Override
  public final void onReload() {
    if (null != phaContainer) {
      phaContainer.onReload();
    }
  }

  @Override
  public final void sendJsEvent(String event) {
    if (null != phaContainer) {
      phaContainer.sendJsEvent(event);
    }
  }

  @Override
  public final boolean isManifestEnabled() {
    return null != phaContainer && phaContainer.isManifestEnabled();
  }

  @Override
  public final void evaluateJs(String event) {
    if (null != phaContainer) {
      phaContainer.evaluateJs(event);
    }
  }

  @Override
  public final boolean onBackPressed() {
    // Returns false once the wrapped container has been released.
    return null != phaContainer && phaContainer.onBackPressed();
  }

  @Override
  public final void showSplash() {
    if (null != phaContainer) {
      phaContainer.showSplash();
    }
  }

  @Override
  public final void hideSplash() {
    if (null != phaContainer) {
      phaContainer.hideSplash();
    }
  }

  @Override
  public final void onCreateOptionsMenu(Menu menu) {
    if (null != phaContainer) {
      phaContainer.onCreateOptionsMenu(menu);
    }
  }

  @Override
  public final boolean isMiniAppEnabled() {
    return null != phaContainer && phaContainer.isMiniAppEnabled();
  }
}
