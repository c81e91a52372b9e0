/*
 * Builds the page-level error view for the search results page: i0 creates an ErrorViewHolder and
 * returns its view, and later calls show the holder's error state, size it or toggle it. Both a
 * and d install a retry listener that casts the bound presenter to SrpErrorPagePresenter and calls
 * retryNewSearch, so the presenter paired with this view must implement that interface. The holder
 * is assigned only in i0, so getView, setHeight, a and d need i0 to have run first.
 */
package com.zalnotra.android.search.srp.error;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zalnotra.android.search.uikit.ErrorViewHolder;
import com.taobao.android.searchbaseframe.business.srp.error.page.c_2;
import com.taobao.android.searchbaseframe.business.srp.error.page.d_2;
import com.taobao.android.searchbaseframe.business.srp.error.page.ErrorPagePresenter;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.b_2;

public class LasSrpPageErrorView extends b_2<FrameLayout, ErrorPagePresenter> implements d_2 {

  // region static

  public static final Creator<Void, LasSrpPageErrorView> CREATOR = new Creator<Void, LasSrpPageErrorView>() {
    @NonNull
    @Override
    public final LasSrpPageErrorView create(Void param) {
      return new LasSrpPageErrorView();
    }
  };

  // endregion

  private ErrorViewHolder errorViewHolder;

  @Override
  public final Object i0(Activity activity, ViewGroup container) {
    errorViewHolder = new ErrorViewHolder();
    return errorViewHolder.createView(activity);
  }

  @Override
  public FrameLayout getView() {
    return errorViewHolder.getView();
  }

  @Override
  public final void a(String text) {
    errorViewHolder.showError(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((SrpErrorPagePresenter) getPresenter()).retryNewSearch();
      }
    });
  }

  @Override
  public final void d(String text) {
    errorViewHolder.showError(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        ((SrpErrorPagePresenter) getPresenter()).retryNewSearch();
      }
    });
  }

  @Override
  public final void e(String text) {
  }

  @Override
  public void setHeight(int height) {
    errorViewHolder.setHeight(height);
  }

  @Override
  public void setVisibility(boolean visible) {
    // The null check lets visibility be set before i0 has created the holder. In that case the
    // call does nothing.
    if (errorViewHolder != null) {
      errorViewHolder.setVisibility(visible);
    }
  }

  public void setMarginTop(int top) {

  }
}
