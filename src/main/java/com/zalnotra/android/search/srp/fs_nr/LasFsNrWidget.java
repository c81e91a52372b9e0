/*
 * Header widget that renders the no-result module with the nt_flashscale_nr_header template.
 * CREATOR builds it from a BaseSrpParamPack and casts the pack's model adapter to LasModelAdapter.
 * c casts the incoming data to LasFsNrBean before passing it to the HeaderWidget version, so null
 * passes through while data of any other type throws ClassCastException. g0 returns the base view
 * after a cast to ViewGroup, which fails if that view is not a ViewGroup.
 */
package com.zalnotra.android.search.srp.fs_nr;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnotra.android.dinamic.headers.HeaderWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

import org.jetbrains.annotations.NotNull;

public final class LasFsNrWidget extends HeaderWidget{

  public static final Creator<BaseSrpParamPack, LasFsNrWidget> CREATOR = new Creator<BaseSrpParamPack, LasFsNrWidget>() {
    @NonNull
    @Override
    public final LasFsNrWidget create(@NotNull BaseSrpParamPack param) {
      BaseSrpParamPack p = param;
      return new LasFsNrWidget(p.activity, p.parent, (LasModelAdapter)p.modelAdapter, p.container, p.setter);
    }
  };

  @Override
  public final void c(@Nullable Object data) {
    super.c((LasFsNrBean) data);
  }

  @Override
  protected final View g0() {
    return (ViewGroup)super.g0();
  }

  @Override
  public final String getTemplateName() {
    return "nt_flashscale_nr_header";
  }

  public LasFsNrWidget(@NonNull Activity activity, @NonNull IWidgetHolder parent, @Nullable LasModelAdapter modelAdapter, @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, modelAdapter, container, setter);
  }
}
