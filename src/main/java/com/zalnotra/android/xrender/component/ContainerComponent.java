/*
 * Wraps child components in a FrameLayout that is created once per component. bind applies the
 * clipChildren setting from the DSL and then inflates the DSL children into that layout, which
 * getView hands to the parent.
 */
package com.zalnotra.android.xrender.component;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

public final class ContainerComponent extends BaseComponent {

  private FrameLayout container;

  public ContainerComponent(InstanceContext instanceContext, ComponentDsl componentDsl,
      @Nullable BaseComponent parentComponent) {
    super(instanceContext, componentDsl, parentComponent);

    container = new FrameLayout(instanceContext.context);
  }

  @Override
  public final View getView() {
    return container;
  }

  @Override
  public final void bind() {
    super.bind();

    container.setClipChildren(componentDsl.clipChildren);

    inflateChildren(container);
  }

}
