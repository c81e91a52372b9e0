package com.zalnotra.live.fans.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.zalnotra.live.fans.model.RecommendLiveDetail;

/**
 * One page of the fans room pager: it inflates the page's layout into itself, then lets the page
 * look up its views; the recommended live it shows is set by the pager.
 */
public abstract class BaseFansPage extends FrameLayout {
  /**
   * Null until the pager sets it, so views bound in bindViews can't read it yet.
   */
  private RecommendLiveDetail recommendLiveDetail;

  public BaseFansPage(@NonNull Context context) {
    super(context);
    // This runs inside the superclass constructor, before subclass field initializers.
    // getLayoutResId and bindViews must not rely on subclass fields, and views assigned in
    // bindViews are overwritten by any initializer on the same field.
    LayoutInflater.from(context).inflate(getLayoutResId(), this, true);
    bindViews();
  }

  protected abstract int getLayoutResId();

  /** Looks up the page's views after its layout is inflated. */
  protected void bindViews() {
  }

  public RecommendLiveDetail getRecommendLiveDetail() {
    return recommendLiveDetail;
  }

  public void setRecommendLiveDetail(RecommendLiveDetail recommendLiveDetail) {
    this.recommendLiveDetail = recommendLiveDetail;
  }
}
