/*
 * Hosts a page of components in a Fragment, with the same page, view and loading wiring as the
 * activity base. Setup happens in onCreateView instead of onCreate: the layout is inflated,
 * initView searches inside that root, and initPage builds the page and binds it. Nothing in this
 * class sets pageClassName, spmB or routerUri, so a subclass must set them before onCreateView for
 * them to count. Initial loading and the exposure hit run on the first onResume after each view
 * creation, guarded by pageLoaded.
 */
package com.zalnotra.android.chameleon.page.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.zalnotra.android.chameleon.page.error.PageErrorConstants;
import com.zalnotra.android.malacca.util.ClassUtil;
import com.zalnotra.android.uikit.view.LazLoadingBar;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;
import com.zaldelio.android.R;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTHitBuilders;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public abstract class CMLPageFragmentBase extends Fragment
    implements
    IPageHost,
    LazSwipeRefreshLayout.OnRefreshListener {
  
  public static final String KEY_PAGE = "page";
  public static final String KEY_PAGE_NAME = "pageName";
  public static final String KEY_SPMB = "spmb";
  
  protected CMLPage page;
  protected LazSwipeRefreshLayout pageSwipeRefreshLayout;
  protected String pageClassName;
  protected String pageName;
  protected RecyclerView pageRecyclerView;
  protected FrameLayout pageRootView;
  protected Uri routerUri;
  protected String spmB;
  
  protected LazLoadingBar loadingBar;
  
  protected boolean pageLoaded = false;
  
  /**
   * Uses this fragment class's loader and getContext() for the (Context) constructor. A missing or
   * non-CMLPage class, or a constructor that throws, gives null. A class with no such constructor
   * throws IllegalArgumentException.
   */
  private CMLPage generateCMLPage() {
    ClassLoader loader = getClass().getClassLoader();
    String className = pageClassName;
    Class<?> pageClass = ClassUtil.loadClass(loader, className);
    
    if (pageClass == null || !CMLPage.class.isAssignableFrom(pageClass)) {
      return null;
    }
    
    Constructor constructor;
    Class[] parameterTypes = {Context.class};
    
    try {
      constructor = pageClass.getConstructor(parameterTypes);
    } catch (NoSuchMethodException e) {
      throw new IllegalArgumentException(e);
    }
    
    CMLPage cmlPage = null;
    if (constructor != null) {
      try {
        cmlPage = (CMLPage) constructor.newInstance(getContext());
      } catch (IllegalAccessException | Fragment.InstantiationException | InvocationTargetException
          | java.lang.InstantiationException e) {
        return null;
      }
    }
    return cmlPage;
  }
  
  /**
   * A non-empty pageClassName takes priority over getCMLPage(). Unlike the activity version, this
   * one expects the page context to be non-null.
   */
  private void initPage() {
    // 可以通过pageClassName来传递一个特定的CMLPage
    // 也可以通过这个上下文相关的 getCMLPage() 来灵活生成
    page = !TextUtils.isEmpty(pageClassName) ? generateCMLPage() : getCMLPage();
    
    if (page != null) {
      page.setPageRecyclerView(pageRecyclerView);
      page.setPageHost(this);
      page.getCMLPageContext().setPageHost(this);
    }
  }
  
  /**
   * Searches inside pageRootView, so onCreateView must assign pageRootView before calling this. No
   * toolbar theming is done here.
   */
  private void initView() {
    pageSwipeRefreshLayout = pageRootView.findViewById(R.id.page_refresh_layout);
    pageSwipeRefreshLayout.setColorSchemeColors(ContextCompat.getColor(getContext(), R.color.colour_primary_outline));
    pageSwipeRefreshLayout.setOnRefreshListener(this);
    
    pageRecyclerView = pageRootView.findViewById(R.id.page_component_container);
    pageRecyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    
    loadingBar = pageRootView.findViewById(R.id.page_loading);
  }
  
  private void reportPageExposure() {
    String pageName = this.getPageName();
    String arg1 = this.getExposureArg1();
    
    if (TextUtils.isEmpty(pageName) || TextUtils.isEmpty(arg1)) {
      return;
    }
    
    HashMap params = new HashMap();
    params.put("spm", "a211g0." + pageName + ".." + "");
    params.put("device", "device_app");
    params.put("device_type", "android_native");
    
    UTHitBuilders.UTHitBuilder builder = new UTOriginalCustomHitBuilder(pageName, 2201, arg1, "", "", params);
    Map<String, String> hit = builder.build();
    UTAnalytics.getInstance().getDefaultTracker().send(hit);
  }
  
  public abstract CMLPage getCMLPage();
  
  public String getExposureArg1() {
    return "";
  }
  
  /**
   * Returns spmB, the name used for the exposure hit. It is protected rather than an IPageHost
   * override.
   */
  protected String getPageName() {
    return this.spmB;
  }
  public RecyclerView getPageRecyclerView() {
    return pageRecyclerView;
  }
  public Uri getRouteUri() {
    return this.routerUri;
  }
  
  @Override
  public View onCreateView(LayoutInflater paramLayoutInflater, ViewGroup paramViewGroup, Bundle paramBundle) {
    // The layout is inflated without attaching it to the container. Its root is cast to
    // FrameLayout, so chameleon_page must have a FrameLayout root.
    View view = paramLayoutInflater.inflate(R.layout.chameleon_page, paramViewGroup, false);
    pageRootView = (FrameLayout) view;
    
    initView();
    initPage();
    // Clearing this on every view creation means a rebuilt view and page are loaded again at the
    // next onResume.
    pageLoaded = false;
    page.getClass();
    CMLPageLifeCycleStage stage = CMLPageLifeCycleStage.CREATE;

    return view;
  }
  
  @Override
  public void onDestroy() {
    super.onDestroy();
    page.getClass();
    CMLPageLifeCycleStage stage = CMLPageLifeCycleStage.CREATE;
    pageLoaded = false;
  }
  
  public void onPageError(PageErrorConstants pageErrorConstants) {
  }
  
  @Override
  public void onRefresh() {
    // Reloads nothing: it only hides the refresh spinner 1000 ms after the gesture.
    pageSwipeRefreshLayout.postDelayed(new Runnable() {
      @Override
      public final void run() {
        pageSwipeRefreshLayout.setRefreshing(false);
      }
    }, 1000L);
  }
  
  @Override
  public void onResume() {
    super.onResume();
    // Assumes onCreateView produced a page; page is called with no null check.
    if (!pageLoaded) {
      page.startInitialLoading();
      reportPageExposure();
      pageLoaded = true;
    }
  }
  
  @Override
  public void startLoading() {
    // loadingBar stays null before onCreateView or if the layout lacks page_loading, so both
    // loading methods skip it then.
    if (loadingBar != null) {
      loadingBar.setVisibility(View.VISIBLE);
      loadingBar.startLoadingAnimation();
    }
  }
  
  public void stopLoading() {
    if (loadingBar != null) {
      loadingBar.setVisibility(View.GONE);
      loadingBar.stopLoadingAnimation();
    }
  }
  
  public void updateNaviTitle(String paramString) {
  }
}
