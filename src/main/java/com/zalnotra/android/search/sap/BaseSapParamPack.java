/*
 * Bundles the activity, the parent page widget and an optional module, which are handed to
 * search-page widgets when they are built.
 */
package com.zalnotra.android.search.sap;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.search.sap.page.LasSapPageWidget;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public class BaseSapParamPack {
  @Nullable
  public LasSapModule modelAdapter;
  @NonNull
  public Activity activity;
  @NonNull
  public IWidgetHolder parent;
  @Nullable
  public ViewGroup container;
  @Nullable
  public ViewSetter setter;

  /**
   * Only activity, parent and modelAdapter are set here; container and setter stay null until the
   * public fields are assigned.
   */
  public BaseSapParamPack(@NonNull Activity activity,
                          @NonNull LasSapPageWidget parent,
                          @Nullable LasSapModule modelAdapter
  ) {
    this.activity = activity;
    this.parent = parent;
    this.modelAdapter=modelAdapter;
  }
}
