/*
 * Base for a pager page that wraps a child-page widget and delays loading until the page is
 * inited, visible and has a view. The adapter calls setTabArguments, then init, which builds the
 * widget. onViewCreated marks the view ready and requests components. doLazyLoad, triggered by
 * setUserVisibleHint or by a posted check after onActivityCreated, creates components once per
 * view and binds data only once, then refreshes the widget on every load. Until the adapter's
 * first lazy load completes, only the default tab may load.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.business.srp.childpage.base.ChildPage;
import com.taobao.android.searchbaseframe.business.srp.page.event.PageEventMarkers;
import com.taobao.android.searchbaseframe.business.srp.viewpager.adapter.SearchPagerAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.util.SafeRunnable;

import java.util.Map;

public abstract class SearchBaseFragment<WIDGET extends ChildPage> extends Fragment {
  private static final String LOG_TAG = "SearchBaseFragment";
  private static final String ARG_KEY_TAB_PARAM = "tabParam";
  private static final String ARG_KEY_TAB_INDEX = "tabIndex";
  protected WIDGET mChildPageWidget;

  protected SearchPagerAdapter mAdapter;

  protected BaseSrpParamPack mParamPack;

  protected SCore mSCore;

  protected Map<String, String> mExtraParams;

  /**
   * Set again in onViewCreated, so components are rebuilt for each new view.
   */
  protected boolean mNeedCreateComponents;
  /**
   * Starts true and is never set back, so data is bound on the first completed load only.
   */
  private boolean mNeedBindData = true;
  private boolean mIsViewCreated;

  private boolean mInited;

  /**
   * A non-default tab waits until some fragment of the adapter finishes the first load; with no
   * adapter set, there is no such wait.
   */
  public void doLazyLoad() {
    if (mAdapter != null && !mAdapter.mIsFirstLazyLoadCompleted && !mAdapter.isDefaultTab(getTabParam())) {
      mSCore.log().debug(LOG_TAG, "默认tab尚未加载");
      return;
    }

    // Both are needed, because the steps below use the child widget and the view.
    if (!(isInited() && isViewCreated())) {
      mSCore.log().error(LOG_TAG, "fragment is not inited or view is not created!");
      return;
    }

    if (mNeedCreateComponents) {
      createComponents();
      mNeedCreateComponents = false;
    }

    if (mNeedBindData) {
      bindDataToView();
      mNeedBindData = false;
    }

    updateSharedComponent();

    prepareSharedContainer();

    if (mChildPageWidget != null) {
      mChildPageWidget.postEvent(new PageEventMarkers());
    }

    // The first completed load lets the other tabs load from then on.
    if (mAdapter != null && !mAdapter.mIsFirstLazyLoadCompleted) {
      mSCore.log().debug(LOG_TAG, "默认tab已加载");
      mAdapter.mIsFirstLazyLoadCompleted = true;
    }
  }

  protected void bindDataToView() {
    mSCore.log().debug(LOG_TAG, "bindDataToView: " + getArguments());

    mChildPageWidget.bindWithData(null);
  }

  protected void prepareSharedContainer() {
  }

  protected void destroyComponents() {
  }

  protected void createComponents() {
  }

  protected abstract WIDGET createChildWidget();

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Covers a page made visible before its view existed, when setUserVisibleHint skipped loading;
    // posting it runs the check after the current lifecycle step.
    SafeRunnable runnable = new SafeRunnable() {
      @Override
      public void runSafe() {
        if (getUserVisibleHint() && mInited) {
          doLazyLoad();
        }
      }
    };
    Handler handler = new Handler(Looper.getMainLooper());
    handler.post(runnable);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (mChildPageWidget != null) {
      mChildPageWidget.destroyScopeDatasource();
    }
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // doLazyLoad refuses to run until the next onViewCreated.
    mIsViewCreated = false;
    getTabParam();
  }

  public SCore getSCore() {
    return mSCore;
  }

  /**
   * Position stored by setTabArguments; 0 when there are no arguments.
   */
  public int getTabIndex() {
    Bundle args = getArguments();
    if (args == null) {
      return 0;
    }

    return args.getInt(ARG_KEY_TAB_INDEX);
  }

  /**
   * Empty string when there are no arguments; null when the key is absent.
   */
  protected String getTabParam() {
    Bundle args = getArguments();
    if (args == null) {
      return "";
    }

    return args.getString(ARG_KEY_TAB_PARAM);
  }

  /**
   * Must follow setTabArguments, since the widget receives the current arguments; mSCore must also
   * be set, because subclasses build the widget through it.
   */
  public void init(BaseSrpParamPack pack) {
    mParamPack = pack;
    mChildPageWidget = createChildWidget();
    mChildPageWidget.setTabArguments(getArguments());
    mInited = true;
  }

  public boolean isInited() {
    return mInited;
  }

  public boolean isViewCreated() {
    return mIsViewCreated;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mIsViewCreated = true;

    mNeedCreateComponents = true;

    getTabParam();
  }

  /**
   * Loads when the page becomes visible and already has a view; otherwise the posted check in
   * onActivityCreated handles it.
   */
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser) {
    super.setUserVisibleHint(isVisibleToUser);

    if (isVisibleToUser && isViewCreated()) {
      doLazyLoad();
    }

    getTabParam();
  }

  /**
   * Requires init, since the widget only exists from then on.
   */
  public void onTabChanged() {
    mChildPageWidget.onTabChanged();
  }

  protected void updateSharedComponent() {
    mChildPageWidget.reload();
    mChildPageWidget.onHeaderWidgetsChanged();
    mChildPageWidget.onShow();
  }

  /**
   * Replaces any previous arguments.
   */
  public void setTabArguments(String tabParam, int index) {
    Bundle args = new Bundle();
    args.putString(ARG_KEY_TAB_PARAM, tabParam);
    args.putInt(ARG_KEY_TAB_INDEX, index);
    setArguments(args);
  }

  public void setPagerAdapter(SearchPagerAdapter adapter) {
    this.mAdapter = adapter;
  }

  public void setExtraParams(Map<String, String> extraParams) {
    mExtraParams = extraParams;
  }

  public void setSCore(SCore sCore) {
    this.mSCore = sCore;
  }
}
