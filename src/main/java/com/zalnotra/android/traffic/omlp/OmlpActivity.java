/*
 * A SilkRoad-engine page whose presenter, view, binding, network service, mapping and page
 * structure are all supplied by OMLP classes. The main request runs with the intent extras, plus
 * mini_pdp_type from the launch URI. A goZeroBuy flag in the original URL adds a second install
 * request. A local broadcast for a collected voucher reloads the engine, and each pause runs a
 * white-page check on the OMLP layout.
 */
package com.zalnotra.android.traffic.omlp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.taobao.windvane.jsbridge.k_2;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.o_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.alibaba.android.dingtalk.anrcanary.base.launch.a_2;
import com.alvavia.android.compat.utils.CompatLogger;
import com.zalnotra.android.provider.poplayer.PopLayerLog;
import com.zalnotra.android.rocket.util.RocketScreenUtil;
import com.zaldelio.android.silkroad.core.NormalSilkRoadBaseActivity;
import com.zaldelio.android.silkroad.core.SilkRoadCustomizer;
import com.zaldelio.android.silkroad.engine.NormalAbsSilkRoadPresenter;
import com.zalnotra.android.traffic.omlp.pagestructure.ComponentSplitter;

import java.net.URLEncoder;
import java.util.HashMap;

public class OmlpActivity extends NormalSilkRoadBaseActivity<OmlpSilkRoadPresenter> {
  private static final String TAG = "OmlpActivity";
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    // Clears the pop-layer counters for the new page, then registers the voucher receiver.
    // onDestroy unregisters that receiver, so the two calls must stay paired.
    super.onCreate(savedInstanceState);
    PopLayerLog.popLayerAdded = 0;
    PopLayerLog.popLayerReady = -1;

    IntentFilter filter = o_2.b(
        "voucher_collected_success");
    LocalBroadcastManager.getInstance(this).registerReceiver(refreshReceiver, filter);
  }

  @Nullable
  @Override
  public Bundle getExtras() {
    return getMainRequestParams();
  }

  @Nullable
  @Override
  public Bundle getMainRequestParams() {
    // The intent must carry data, or getQueryParameter is called on null. When there are no
    // extras, null is returned and mini_pdp_type is dropped. For example, with data ending in
    // ?mini_pdp_type=x and non-empty extras, the bundle gains mini_pdp_type=x.
    String mini_pdp_type = getIntent().getData().getQueryParameter("mini_pdp_type");
    Bundle bundle = getIntent().getExtras();
    if (null != bundle && !TextUtils.isEmpty(mini_pdp_type)) {
      bundle.putString("mini_pdp_type", mini_pdp_type);
    }
    return bundle;
  }

  @Override
  public void buildSilkRoadCustomizer(SilkRoadCustomizer customizer) {
    customizer.setPresenter(new OmlpSilkRoadPresenter());
    // 设置引擎的view实现类
    customizer.setPageView(new OmlpSilkRoadPageView());
    // 设置引擎的配置类
    customizer.setBinding(new OmlpSilkRoadConfig());
    customizer.setNetService(new OmlpRemoteService());
    customizer.setMapping(new OmlpSilkRoadMapping());
    customizer.setPageStructure(new ComponentSplitter());
  }

  @Override
  public String getPageName() {
    return "page_omlp";
  }

  @Override
  public String getPageSpmB() {
    return "omlp";
  }

  public void setPageProperties(String pageInfo, String url) {
    // The URL is stored UTF-8 encoded. If encoding throws, the exception is reported and the raw
    // URL is stored instead.
    HashMap<String, String> pageProperties = k_2.b("pageInfo", pageInfo);
    try {
      pageProperties.put("url", URLEncoder.encode(url, "UTF-8"));
    } catch (Exception e) {
      CompatLogger.reportException("trafficx", "OmlpActivity.setPageProperties", e);
      pageProperties.put("url", url);
    }
    updatePageProperties(pageProperties);
  }

  @Override
  public boolean useDefaultToolBar() {
    return true;
  }

  @Override
  public void setTitleBar(String pageInfo) {
  }

  @Override
  public void initView() {
    super.initView();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshReceiver);
  }

  @Override
  public void mainRequest(Bundle bundle) {
    // The normal main request always runs first. The install request below is added only when
    // __original_url__ has goZeroBuy exactly equal to "true". It reuses the same bundle under the
    // "install_omlp_get" key, and any exception, including a null bundle, is only reported.
    super.mainRequest(bundle);
    NormalAbsSilkRoadPresenter presenter = getPresenter();
    try {
      String originalUrl = bundle.getString("__original_url__");
      if (!TextUtils.isEmpty(originalUrl)) {
        a_2.n("OmlpSilkRoadPresenter", "loadInstall---originalPath:" + originalUrl);
        Uri uri = Uri.parse(originalUrl);
        if (uri != null) {
          String goZeroBuy = uri.getQueryParameter("goZeroBuy");
          a_2.n("OmlpSilkRoadPresenter", "loadInstall---goZeroBuy:" + goZeroBuy);
          if (TextUtils.equals(goZeroBuy, "true")) {
            presenter.getEngine().requestData(bundle, "install_omlp_get");
          }
        }
      }
    } catch (Exception e) {
      CompatLogger.reportException("trafficx", "OmlpSilkRoadPageView.loadInstall", e);
    }
  }

  @Override
  protected void onPause() {
    super.onPause();
    try {
      OmlpSilkRoadPageView omlpPageView = null;
      // Each link of the engine, presenter and view chain is checked before the cast. The cast
      // assumes the view is an OmlpSilkRoadPageView, and any exception from it is caught and
      // reported.
      if (getSilkRoadEngine() != null
          && getSilkRoadEngine().getPresenter() != null
          && getSilkRoadEngine().getPresenter().getView() != null) {
        omlpPageView = (OmlpSilkRoadPageView) getSilkRoadEngine().getPresenter().getView();
      }
      if (omlpPageView != null) {
        RelativeLayout llyOmlp = omlpPageView.llyOmlp;
        if (llyOmlp != null) {
          isWhitePage(llyOmlp);
        }
      }
    } catch (Exception e) {
      CompatLogger.reportException("trafficx", "OmlpActivity.onPause", e);
    }
  }

  private void isWhitePage(View targetView) {
    if (targetView == null) {
      return;
    }
    CompatLogger.logInfo(TAG, "isDetailWhitePage");
    // Tags the check as a native page with its fixed OMLP URL, passes detect time "1" and uses the
    // OMLP layout as the view to inspect.
    RocketScreenUtil.WhitePageData whitePageData = new RocketScreenUtil.WhitePageData();
    whitePageData.type = "NATIVE";
    whitePageData.detectTime = "1";
    whitePageData.url = "zaldelio://native.m.zaldelio.com/zaldelio_omlp";
    whitePageData.targetView = targetView;
    RocketScreenUtil.checkWhitePage(whitePageData);
  }

  private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      if (intent == null) return;
      // Only the voucher action is handled, and only the trafficx or promotion domains trigger a
      // reload, so broadcasts for other domains leave the page alone.
      if (!TextUtils.equals(intent.getAction(),
          "voucher_collected_success")) return;
      String domain = intent.getStringExtra("domain");
      CompatLogger.logInfo(TAG, "refreshReceiver---domain:" + domain);
      if (TextUtils.equals(domain, "trafficx")
          || TextUtils.equals(domain, "promotion")) {
        refreshPage();
      }
    }
  };

  private void refreshPage() {
    // A broadcast can arrive after the activity starts finishing, so in that case the engine is
    // not touched. Otherwise pending requests are cancelled before the engine restarts with fresh
    // main request params.
    if (isFinishing() || isDestroyed()) return;
    CompatLogger.logInfo(TAG, "refreshPage");
    getSilkRoadEngine().cancelRequests();
    getSilkRoadEngine().onCreate(getMainRequestParams());
  }

}
