/*
 * Fragment that hosts one KeepBuyingView inside a scrollable layout and feeds it JSON data once.
 * newInstance stores the page widget and the initial data, and onCreateView builds the view tree
 * on the first call and reuses it afterwards. refresh pushes the data into the view only on its
 * first effective call, and scrolling hides the soft keyboard through the widget's presenter.
 */
package com.zalnotra.android.search.sap;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.compat.utils.MrvLogger;
import com.zalnotra.aios.base.app.BaseFragment;
import com.zalnotra.android.search.sap.keepbuying.KeepBuyingView;
import com.zalnotra.android.search.sap.page.LasSapPagePresenter;
import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.zalnotra.android.search.uikit.ObservableScrollView;
import com.zaldelio.android.R;
import com.taobao.android.searchbaseframe.SCore;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;

public class KeepbuyFragment extends BaseFragment implements IWidgetHolder {
  private ViewGroup mContainer;
  private LinearLayout mContainerLayout;
  /**
   * Becomes false after the first setData, so refresh and updateData push data at most once per
   * fragment instance.
   */
  private boolean isFirst = true;
  private LasSapPageWidget widget;
  private JSONObject jsonObject;
  private KeepBuyingView keepBuyingView;

  public KeepbuyFragment() {
  }

  public static KeepbuyFragment newInstance(LasSapPageWidget widget, JSONObject jsonObject) {
    KeepbuyFragment fragment = new KeepbuyFragment();
    fragment.setJsonObject(jsonObject);
    fragment.setWidget(widget);
    return fragment;
  }

  private void setJsonObject(JSONObject jsonObject) {
    this.jsonObject = jsonObject;
  }

  private void setWidget(LasSapPageWidget widget) {
    this.widget = widget;
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_keepbuy;
  }

  @Nullable
  public View findView(int id) {
    return super.findViewById(id);
  }

  @NonNull
  @Override
  public SCore getCore() {
    return com.ali.ha.fulltrace.d_2.a;
  }


  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

    // The inflated tree is kept in mContainer, so later calls return the same views instead of
    // inflating again.
    if (mContainer == null) {
      mContainer = (ViewGroup) inflater.inflate(R.layout.fragment_keepbuy, container, false);
      mContainerLayout = mContainer.findViewById(R.id.sap_keep_buying_container);
      ObservableScrollView scrollView = mContainer.findViewById(R.id.sap_scroll);
      scrollView.setOnScrollListener(new ObservableScrollView.OnScrollListener() {
        @Override
        public void onScrolling(boolean isTopToScroll) {
          // Any scroll hides the keyboard, whatever the direction flag says. A missing widget
          // skips the call, and a failed cast or any other exception is reported rather than
          // thrown.
          try {
            if (widget == null) {
              return;
            }
            LasSapPagePresenter sapPresenter = (LasSapPagePresenter) widget.getPresenter();
            sapPresenter.hideSoftKeyboard();
          } catch (Exception e) {
            MrvLogger.reportTryCatch("search", "KeepbuyFragment.onCreateView", e.getMessage());
          }
        }
      });
      // When the fragment has a parent container, the root's padding is cleared.
      if (container != null) {
        mContainer.setPadding(0, 0, 0, 0);
      }
      keepBuyingView = new KeepBuyingView(mContainer.getContext());
      keepBuyingView.renderElement("sap_keep_buying");
      mContainerLayout.addView(keepBuyingView);
    }
    return mContainer;
  }

  /**
   * Stores the data only when none is held yet, whether from newInstance or an earlier call;
   * otherwise the call does nothing.
   */
  public void updateData(JSONObject jsonObject) {
    if (this.jsonObject == null) {
      this.jsonObject = jsonObject;
      refresh();
    }
  }

  /**
   * Does nothing before onCreateView has created keepBuyingView. In that case isFirst stays true,
   * so a later call can still deliver the data.
   */
  public void refresh() {
    if (keepBuyingView != null && isFirst) {
      keepBuyingView.setData(jsonObject);
      isFirst = false;
    }
  }
}
