/*
 * Weex component that hosts a FavorLayout view and lets JS trigger its favor spawns, with or
 * without animation, through addFavor.
 */
package com.zalnotra.live.weex.component;

import android.content.Context;

import androidx.annotation.NonNull;

import com.zalnotra.live.fans.view.FavorLayout;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

public class WXFavorComponent extends WXComponent<FavorLayout> {

  public static final String COMPONENT_NAME = "favorLayout";

  public WXFavorComponent(WXSDKInstance instance, WXVContainer parent, int type,
      BasicComponentData basicComponentData) {
    super(instance, parent, type, basicComponentData);
  }

  public WXFavorComponent(WXSDKInstance instance, WXVContainer parent,
      BasicComponentData basicComponentData) {
    super(instance, parent, basicComponentData);
  }

  /**
   * Weex calls this when the component needs its native view; each call creates a new FavorLayout.
   */
  @Override
  protected FavorLayout initComponentHostView(@NonNull Context context) {
    return new FavorLayout(context);
  }

  /**
   * Exposed to JS. Calls made while there is no host view are dropped rather than queued.
   */
  @JSMethod
  public void addFavor(long count, boolean shouldAnimation) {
    if (getHostView() != null) {
      getHostView().scheduleSpawns(count, shouldAnimation);
    }
  }
}
