/*
 * Hosts the home page by owning a HomePageView and forwarding lifecycle calls, view setup, data
 * loading and home clicks to it. On first creation, onCreate builds that view and registers a
 * banner broadcast receiver, an EventCenter subscription, a provider entry and a "page_home" USP
 * callback that refreshes the UI. onHostFragmentDestroy, called from onDestroy, undoes most of
 * that setup. onPause arms a flag so that the next onResume refreshes the UI once. Both setup and
 * teardown are gated on isFirstCreate, which the base class provides.
 */
package com.zalnotra.android.homepage.main.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.o_2;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.alibaba.ip.B;
import com.alvavia.android.compat.business.usp.UspManager;
import com.alvavia.android.compat.business.usp.UspCallback;
import com.zalnotra.android.apm.ApmTracker;
import com.zalnotra.android.compat.homepagetools.adapt.LocaleChangeState;
import com.zalnotra.android.component.recommend.RecommendHelper;
import com.zalnotra.android.component.recommend.keywords.RecommendKeywords;
import com.zalnotra.android.component.utils.ComponentManager;
import com.zalnotra.android.homepage.core.basic.LazBaseFragment;
import com.zalnotra.android.homepage.core.spm.SpmTracker;
import com.zalnotra.android.homepage.event.CloseEvent;
import com.zalnotra.android.homepage.event.EventCenter;
import com.zalnotra.android.homepage.loginbar.MrvLoginBarManager;
import com.zalnotra.android.homepage.utils.BaseUtils;
import com.zalnotra.android.homepage.utils.LazDataPools;
import com.zalnotra.android.homepage.utils.LazHPDataPersistenceUtils;
import com.zalnotra.android.homepage.utils.ScreenUtils;
import com.zalnotra.android.provider.homepage.HomePageProvider;
import com.zalnotra.android.provider.homepage.ProviderRegistry;
import com.zalnotra.android.provider.login.LazAccountProvider;
import com.zalnotra.android.utils.LazLogger;
import com.zaldelio.android.R;

import java.util.HashMap;

/**
 * HomePage Fragment
 */
public class LazHomePageFragmentV5 extends LazBaseFragment implements HomePageProvider {

  public static volatile com.android.alibaba.ip.runtime.a_2 i$c;

  /**
   * Also used as the log tag by HomePageBannerReceiver.
   */
  static final String TAG = BaseUtils.getPrefixTag(com.zalnotra.android.homepage.main.view.LazHomePageFragmentV5.class.getSimpleName());
  /**
   * JfyTitleBarViewHolder looks up this tag with findFragmentByTag to decide whether to observe
   * tab bar data.
   */
  public static final String HOME = "HOME";
  /**
   * Assigned only in onCreate when isFirstCreate is true. The lifecycle methods below use it
   * without a null check, so they depend on that path having run.
   */
  private HomePageView mHomePageView;

  private UspCallback mUspNotifyListener;

  /**
   * pauseFragment sets this to true and onResume resets it after calling refreshUI. The result is
   * one refresh per pause/resume cycle and none on the first resume.
   */
  private boolean isResumeRefreshUI = false;

  /**
   * The same instance is registered and later unregistered, so unregisterReceiver can match it.
   */
  private BroadcastReceiver hpReceiver = new HomePageBannerReceiver();

  private void registerHPReceiver() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47088)) {
      patch.b(47088, new Object[]{this});
      return;
    }
    // This filter has to cover the action string that HomePageBannerReceiver switches on. Because
    // it goes through LocalBroadcastManager, only broadcasts from inside this app reach the
    // receiver.
    IntentFilter hpFilter = o_2.b("mrv_home_jfy_banner_limitation");
    LocalBroadcastManager.getInstance(getContext()).registerReceiver(hpReceiver, hpFilter);
  }

  @Override
  public void onResume() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47075)) {
      patch.b(47075, new Object[]{this});
      return;
    }
    // Runs before super.onResume and is passed isFirstCreate.
    SpmTracker.onHomeResume(isFirstCreate);
    LazLogger.e(TAG, "onResume isFirstCreate = " + isFirstCreate);
    super.onResume();
    mHomePageView.onResume();
    if (isResumeRefreshUI) {
      mHomePageView.refreshUI();
      isResumeRefreshUI = false;
    }
    // The login bar is hidden only for a logged-in account, but its text is updated in either
    // case.
    if (LazAccountProvider.getInstance().isLoggedIn()){
      MrvLoginBarManager.getInstance().hide();
    }
    MrvLoginBarManager.getInstance().setTextByHaveLogin();
  }

  @Override
  public void onStop() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47077)) {
      patch.b(47077, new Object[]{this});
      return;
    }
    super.onStop();
    mHomePageView.onStop();
  }

  private void onHostFragmentDestroy() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47087)) {
      patch.b(47087, new Object[]{this});
      return;
    }
    // Teardown runs only when isFirstCreate is false, which is the opposite of the condition that
    // gates setup in onCreate.
    if (!isFirstCreate) {
      LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(hpReceiver);
      unRegisterEventBus();
      mHomePageView.onDestroy();
      // ComponentManager.getInstance().release() is reached only when ComponentManager.initialized
      // is true.
      if (ComponentManager.initialized) {
        ComponentManager.getInstance().release();
      }
      RecommendKeywords.getInstance().clear();
      // Clears the recommend keywords and both pre-read home page caches as part of the same
      // teardown.
      LazHPDataPersistenceUtils.resetPreReadHPCache();
      LazHPDataPersistenceUtils.resetPreReadHPComponentCache();
    }
  }

  @Override
  public void onPause() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47076)) {
      patch.b(47076, new Object[]{this});
      return;
    }
    super.onPause();
    LazLogger.e(TAG, "onPause");
    // The refresh flag is armed before HomePageView itself is paused.
    pauseFragment();
    mHomePageView.onPause();
  }
  private void pauseFragment() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47079)) {
      patch.b(47079, new Object[]{this});
      return;
    }
    isResumeRefreshUI = true;
  }

  @Override
  public int getLayoutResId() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47080)) {
      return ((Number)patch.b(47080, new Object[]{this})).intValue();
    }
    return R.layout.laz_homepage_fragment_v5;
  }

  @Override
  public void initViews(View view) {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47081)) {
      patch.b(47081, new Object[]{this,view});
      return;
    }
    mHomePageView.initView(view);
  }

  @Override
  public void loadData() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47082)) {
      patch.b(47082, new Object[]{this});
      return;
    }
    // Initial page data is requested before header data.
    mHomePageView.requestHPInitData();
    mHomePageView.requestHeaderData();
  }

  @Override
  protected boolean needFixLocalLang() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47078)) {
      return ((Boolean)patch.b(47078, new Object[]{this})).booleanValue();
    }
    return false;
  }

  @Override
  public void onAttach(Context context) {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47073)) {
      patch.b(47073, new Object[]{this,context});
      return;
    }
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47074)) {
      patch.b(47074, new Object[]{this,savedInstanceState});
      return;
    }
    // Runs on every onCreate, even when isFirstCreate is false, and before super.onCreate.
    ScreenUtils.resetScreenWidth();
    super.onCreate(savedInstanceState);
    if (isFirstCreate) {
      mHomePageView = new HomePageView(getActivity());
      mHomePageView.onCreate();
      LazLogger.e(TAG, "onCreate, init ");
      registerHPReceiver();
      registerEventBus();
      ProviderRegistry.register(HomePageProvider.class, this);
      registerUSP();
      // Clears the recommend cache after a country or language change, then resets the flag so the
      // cache is cleared only once per change.
      if (LocaleChangeState.getInstance().isChanged()) {
        RecommendHelper.clearCache();
        LocaleChangeState.getInstance().setChanged(false);
        LazLogger.e(TAG, "change country or language");
      }
      // On each first creation, the data source type is reset to empty and the banner source is
      // reset to "default".
      LazDataPools.getInstance().setDataSourceType("");
      LazDataPools.getInstance().setBannerSourceType("default");
      ApmTracker.onHomePageCreate();
    }
  }

  @Override
  public void onDestroy() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47086)) {
      patch.b(47086, new Object[]{this});
      return;
    }
    // super.onDestroy runs first, then the gated teardown. The USP callback is removed under the
    // same "page_home" key used in registerUSP, whatever isFirstCreate holds.
    super.onDestroy();
    onHostFragmentDestroy();

    UspManager.getInstance().unregisterCallback("page_home");
    MrvLoginBarManager.getInstance().releaseContainer();
  }

  @Override
  public void onHomeClick() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47083)) {
      patch.b(47083, new Object[]{this});
      return;
    }
    mHomePageView.onHomeClick();
    // Click tracking has its own guard on SpmTracker.i$c with id 46518. When that guard passes,
    // the value 1 is handed over there. Otherwise, a click on "/lz_home.home.back_to_top" is
    // tracked with the map {"back_to_top": "1"}.
    com.android.alibaba.ip.runtime.a_2 spmPatch = SpmTracker.i$c;
    if (spmPatch != null && B.a(spmPatch, 46518)) {
      spmPatch.b(46518, new Object[]{new Integer(1)});
    } else {
      HashMap<String, String> map = new HashMap<>();
      map.put("back_to_top", String.valueOf(1));
      SpmTracker.trackClick("/lz_home.home.back_to_top", map);
    }
  }

  /**
   * Removes the item of the closed coupon from the home page.
   * @param event
   */
  public void onEvent(CloseEvent event) {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47091)) {
      patch.b(47091, new Object[]{this,event});
      return;
    }
    // Reached through EventCenter only while this fragment is registered by registerEventBus.
    mHomePageView.removeItem(event.couponId);
  }

  public void triggerRequestData() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47084)) {
      patch.b(47084, new Object[]{this});
      return;
    }
    mHomePageView.triggerRequestData();
  }
  public void registerUSP() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47085)) {
      patch.b(47085, new Object[]{this});
      return;
    }
    // The listener is created once and reused, so repeated calls register the same object under
    // "page_home". Inside it, refreshUI is skipped while mHomePageView is null.
    if (mUspNotifyListener == null) {
      mUspNotifyListener = () -> {
        if (mHomePageView!= null) {
          mHomePageView.refreshUI();
        }
      };
    }
    UspManager.getInstance().registerCallback("page_home", mUspNotifyListener);
  }


  public void registerEventBus() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47089)) {
      patch.b(47089, new Object[]{this});
      return;
    }
    // The fragment is handed to EventCenter before it is subscribed.
    EventCenter.getInstance().setFragment(this);
    EventCenter.getInstance().register(this);
    LazLogger.e(TAG, "fragment to register event bus");
  }

  public void unRegisterEventBus() {
    com.android.alibaba.ip.runtime.a_2 patch = i$c;
    if (patch != null && B.a(patch, 47090)) {
      patch.b(47090, new Object[]{this});
      return;
    }
    EventCenter.getInstance().unregister(this);
  }
}
