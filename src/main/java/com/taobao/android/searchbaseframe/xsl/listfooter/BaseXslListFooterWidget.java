/*
 * Hosts the Xsl list footer: a widget whose view and presenter both come from creators in the Xsl
 * list factory, plus a list of the footer mod widgets placed inside it. The presenter fills,
 * destroys and clears that list as results arrive; the widget itself only holds it.
 */
package com.taobao.android.searchbaseframe.xsl.listfooter;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.business.srp.widget.WidgetModelAdapter;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ModWidget;
import com.taobao.android.searchbaseframe.widget.ViewSetter;
import com.taobao.android.searchbaseframe.xsl.XslFactoryHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Xsl 列表 footer widget
 */
public class BaseXslListFooterWidget extends BaseSrpWidget {


  /**
   * Footer mods in display order; public and mutable because XslListFooterPresenter adds to it and
   * clears it directly.
   */
  public final List<ModWidget> mListFooterWidgets;

  public BaseXslListFooterWidget(@NonNull Activity activity, @NonNull IWidgetHolder dxWidgetHolder, @NonNull WidgetModelAdapter model, @Nullable ViewGroup container, @Nullable ViewSetter viewSetter) {
    super(activity, dxWidgetHolder, model, container, viewSetter);
    mListFooterWidgets = new ArrayList<>();
  }


  @Override
  protected final String getLogTag() {
    return "BaseXslListFooterWidget";
  }


  /**
   * 返回配置中创建的ListFooterView
   *
   * @return ListFooterView
   */
  @Override
  protected final IView onCreateView() {
    // The creator is called with a null param; its result must implement IXslListFooterView or the
    // cast throws.
    return (IXslListFooterView) ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().listFooterView.create(null);
  }



  @Override protected final IPresenter onCreatePresenter() {
    return (IXslListFooterPresenter) ((XslFactoryHolder) getCore().factory().getXslFactory()).getListFactory().listFooterPresenter.create(null);
  }
}
