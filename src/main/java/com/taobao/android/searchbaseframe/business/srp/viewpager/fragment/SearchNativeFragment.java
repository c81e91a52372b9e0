/*
 * Native page whose child widget comes from the normal child-page creator registered in SCore's
 * factory, built with the param pack given to init. Its content view is that widget's view, so no
 * view is returned when init has not run.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.normal.NormalChildPageFrameView;

public class SearchNativeFragment extends SearchBaseFragment<NormalChildPageFrameView> {
  private static final String TAG = "SearchNativeFragment";

  @Override
  protected NormalChildPageFrameView createChildWidget() {
    return ((ChildPageFactory) mSCore.factory().childPage()).normalChildPageWidget.create(mParamPack);
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (mChildPageWidget == null) {
      return null;
    }
    return mChildPageWidget.getView();
  }
}
