/*
 * Search bar widget for the search results page. CREATOR builds it from a framework parameter
 * pack. The widget pairs a DxSearchBarPresenter with a DxSearchBarView whose form depends on the
 * model's scene type.
 */
package com.zalnotra.android.search.dx.searchbar;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class DxSearchBarWidget extends BaseSrpWidget {

  public static final Creator<BaseSrpParamPack, DxSearchBarWidget> CREATOR = new Creator<BaseSrpParamPack, DxSearchBarWidget>() {
    @NonNull
    @Override
    public final DxSearchBarWidget create(BaseSrpParamPack params) {
      // params.modelAdapter must be a LasModelAdapter, otherwise create throws a
      // ClassCastException.
      return new DxSearchBarWidget(params.activity, params.parent, (LasModelAdapter) params.modelAdapter, params.container, params.setter);
    }
  };

  public DxSearchBarWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @NonNull LasModelAdapter modelAdapter, @Nullable ViewGroup root, @Nullable ViewSetter setter) {
    super(activity, parent, modelAdapter, root, setter);
  }

  @Override
  protected final String getWidgetName() {
    return "DxSearchBarWidget";
  }

  @Override
  protected final IView createView() {
    // "tpp" scenes get the simple bar showing the page title
    if (getModel() != null) {
        String sceneType = ((LasModelAdapter) getModel()).getSceneType();
        boolean SearchBarLight = false;
        if (!TextUtils.isEmpty(sceneType)) {
            SearchBarLight = sceneType.startsWith("tpp");
        }
        // Example: sceneType "tpp_home" gives the simple view titled with getPageTitle(), while
        // null, an empty string or "search" gives the default view. A null model also falls back
        // to the default view.
        if (SearchBarLight) {
            return new DxSearchBarView(((LasModelAdapter) getModel()).getPageTitle());
        }
    }
    return new DxSearchBarView();
  }

  @Override
  protected final IPresenter createPresenter() {
    return new DxSearchBarPresenter();
  }

}
