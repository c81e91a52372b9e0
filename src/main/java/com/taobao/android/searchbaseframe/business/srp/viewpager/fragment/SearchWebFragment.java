/*
 * Web page whose child widget is built by the web child-page creator registered in SCore's
 * factory; it throws a RuntimeException when no creator is registered. The adapter passes the tab
 * URL through setUrl. Extra params are forwarded to the widget, so setExtraParams needs init to
 * have run first, and the content view is the widget's view.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.ChildPageFactory;
import com.taobao.android.searchbaseframe.business.srp.childpage.web.WebChildPage;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;

import java.util.Map;

public class SearchWebFragment extends SearchBaseFragment<WebChildPage> {
  private String mTargetUrl;

  @Override
  protected WebChildPage createChildWidget() {
    Creator targetCreator = ((ChildPageFactory) mSCore.factory().childPage()).webChildPageWidget;
    if (targetCreator == null) {
      throw new RuntimeException("web child page widget has no creator");
    }
    return (WebChildPage) targetCreator.create(mParamPack);
  }

  @Override
  public void init(BaseSrpParamPack pack) {
    super.init(pack);
    // Runs right after the base init builds the widget, before any view exists.
    mChildPageWidget.reload2();
  }

  @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    if (mChildPageWidget == null) {
      return null;
    }
    return mChildPageWidget.getView();
  }

  public void setUrl(String url) {
    mTargetUrl = url;
  }

  @Override
  public void setExtraParams(Map<String, String> extraParams) {
    super.setExtraParams(extraParams);
    mChildPageWidget.updateParams(extraParams);
  }
}
