/*
 * Widget that pairs the suggestion presenter with the list view, as a child of the suggestions
 * container widget. It passes its activity, parent and optional view setter up to BaseWidget, with
 * two null arguments in between. Each call to createIPresenter or createIView builds a new
 * BaseSapSuggestPresenter or BaseSapSuggestView directly.
 */
package com.zalnotra.android.search.sap.suggestion.base;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.sap.suggestion.SearchSuggestionsContainerWidget;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.BaseWidget;
import com.taobao.android.searchbaseframe.widget.IPresenter;
import com.taobao.android.searchbaseframe.widget.IView;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class BaseSapSuggestWidget extends BaseWidget implements IBaseSapSuggestWidget {
  public static Creator<Void, ? extends SapSuggestPresenter> presenterCreator = BaseSapSuggestPresenter.creator;
  public static Creator<Void, ? extends SapSuggestView> viewCreator = BaseSapSuggestView.creator;

  public BaseSapSuggestWidget(@NonNull Activity activity, @NonNull SearchSuggestionsContainerWidget parentWidget, @Nullable ViewSetter viewSetter) {
    super(activity, parentWidget, null, null, viewSetter);
  }

  @Override
  protected final IPresenter createIPresenter() {
    return new BaseSapSuggestPresenter();
  }

  @Override
  protected final IView createIView() {
    return new BaseSapSuggestView();
  }

  @Override
  protected final String getLogTag() {
    return "BaseSapSuggestWidget";
  }
}
