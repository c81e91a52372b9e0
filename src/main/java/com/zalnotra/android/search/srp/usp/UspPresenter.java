/*
 * Header widget for the search_usp template that posts a new CardEvents whenever the UspManager
 * singleton reports a change. onInit registers the callback under a fixed key, and onDestroy
 * unregisters that same key, so the two calls must stay paired. Until it is unregistered, the
 * anonymous callback holds a reference to this widget.
 */
package com.zalnotra.android.search.srp.usp;

import android.app.Activity;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alvavia.android.compat.business.usp.UspCallback;
import com.alvavia.android.compat.business.usp.UspManager;
import com.zalnotra.android.dinamic.headers.HeaderWidget;
import com.zalnotra.android.search.srp.datasource.LasModelAdapter;
import com.zalnotra.android.search.srp.event.CardEvents;
import com.taobao.android.searchbaseframe.business.srp.widget.BaseSrpParamPack;
import com.taobao.android.searchbaseframe.creator.Creator;
import com.taobao.android.searchbaseframe.widget.IWidgetHolder;
import com.taobao.android.searchbaseframe.widget.ViewSetter;

public final class UspPresenter extends HeaderWidget<UspBean> {

  public static final Creator<BaseSrpParamPack, UspPresenter> CREATOR =
          new Creator<BaseSrpParamPack, UspPresenter>() {
            @NonNull
            @Override
            public final UspPresenter create(BaseSrpParamPack baseSrpParamPack) {
              // The cast throws ClassCastException if the pack's modelAdapter is not a
              // LasModelAdapter.
              return new UspPresenter(baseSrpParamPack.activity,
                      baseSrpParamPack.parent,
                      (LasModelAdapter) baseSrpParamPack.modelAdapter,
                      baseSrpParamPack.container,
                      baseSrpParamPack.setter);
            }
          };

  public UspPresenter(@NonNull Activity activity,
                      @NonNull IWidgetHolder parent,
                      @Nullable LasModelAdapter model,
                      @Nullable ViewGroup container, @Nullable ViewSetter setter) {
    super(activity, parent, model, container, setter);
  }

  @Override
  public final String getTemplateName() {
    return "search_usp";
  }

  @Override
  public final void onInit() {
    // The key is a literal shared with onDestroy, so a second live UspPresenter would register
    // under the same key; how that is handled is up to UspManager.
    UspManager.getInstance().registerCallback("LasSrpUspPresenter", new UspCallback() {
      @Override
      public final void onChanged() {
        // The widget does not reload anything itself here; it only posts a fresh CardEvents
        // through its own event mechanism.
        postEvent(new CardEvents());
      }
    });
  }

  @Override
  public final void onDestroy() {
    // Unregistering by the same key releases the callback and, with it, the reference to this
    // widget.
    UspManager.getInstance().unregisterCallback("LasSrpUspPresenter");
  }

}
