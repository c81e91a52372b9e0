/*
 * Tab page whose content view is the list widget built by the core's factory from the fragment's
 * param pack.
 */
package com.taobao.android.searchbaseframe.business.recommend.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.recommend.RcmdFactory;
import com.taobao.android.searchbaseframe.business.recommend.list.BaseRcmdTabListWidget;

public class RcmdNativeFragment extends RcmdBaseFragment<BaseRcmdTabListWidget> {
  private static final String TAG = "RcmdNativeFragment";

  protected BaseRcmdTabListWidget createChildWidget() {
    // The core's factory must be an RcmdFactory, and mParamPack must be set, as init does before
    // calling this.
    return (BaseRcmdTabListWidget) ((RcmdFactory) this.mSCore.getComponents().getFactory()).tabListWidget.create(this.mParamPack);
  }

  @Nullable
  public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
    // Before init there is no widget, so the fragment has no view and onViewCreated is not called.
    if (this.mChildPageWidget == null) {
      return null;
    }
    return this.mChildPageWidget.getView();
  }
}
