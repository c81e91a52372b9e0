/*
 * Renders child components in a LinearLayout whose orientation, gravity and item spacing come from
 * styleResolver. Without a childrenOrder list in the data, children are inflated in DSL order.
 * With one, each entry gives the layout position of the child at the same index; the children are
 * built, sorted through a TreeSet, added to the layout in that order and kept as the active child
 * list. The path event is dispatched once the children are in place.
 */
package com.zalnotra.android.xrender.component;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.zalnotra.android.xrender.InstanceContext;
import com.zalnotra.android.xrender.template.dsl.ComponentDsl;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public final class LinearComponent extends BaseComponent {

  @NonNull
  private final LinearLayout layout;

  /**
   * Parsed from data in bind and consumed entry by entry while the children are positioned; a
   * parse failure keeps whatever list was there before.
   */
  @Nullable
  private List<Integer> childOrder;

  public LinearComponent(@NonNull InstanceContext instanceContext,
                         @NonNull ComponentDsl componentDsl,
                         @Nullable BaseComponent parentComponent) {
    super(instanceContext, componentDsl, parentComponent);

    layout = new LinearLayout(instanceContext.context);
  }

  @Override
  public final View getView() {
    return layout;
  }

  @Override
  public final void bind() {
    super.bind();

    layout.setClipChildren(componentDsl.clipChildren);

    int orientation = styleResolver.isVertical()
        ? LinearLayout.VERTICAL
        : LinearLayout.HORIZONTAL;

    layout.setOrientation(orientation);
    layout.setGravity(styleResolver.getGravity());

    // Integer.MIN_VALUE means no spacing. Otherwise a transparent divider is shown between
    // children only, sized to the value along the main axis and 1 across it; 8 in a vertical
    // layout gives a 1x8 gap.
    int dividerSize = styleResolver.getItemPadding();
    if ( dividerSize != Integer.MIN_VALUE ) {
      GradientDrawable drawable = new GradientDrawable();
      drawable.setColor(Color.TRANSPARENT);
      if ( orientation != LinearLayout.HORIZONTAL ) {
        drawable.setSize(1, dividerSize);
      } else {
        drawable.setSize(dividerSize, 1);
      }
      drawable.setShape(GradientDrawable.RECTANGLE);
      layout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
      layout.setDividerDrawable(drawable);
    }

    String layoutData = getDataString(componentDsl.childrenOrder);
    if ( !TextUtils.isEmpty(layoutData) ) {

      try {
        childOrder = JSON.parseArray(layoutData, Integer.class);
      } catch (Exception ignore) {}

    }

    if ( childOrder == null || childOrder.isEmpty() ) {

      inflateChildren(layout);

    } else {
      ArrayList<ComponentDsl> children = componentDsl.children;

      if ( children != null && !children.isEmpty() ) {
        // Children are ordered by the layout position taken from the children order list.
        TreeSet<BaseComponent> childrenComponents = new TreeSet<>(new LayoutPositionComparator());

        for (int i = 0; i < children.size(); i++) {

          int layoutPos = -1;
          if ( childOrder != null && !childOrder.isEmpty() ) {
            // Entry i goes to child i, so [2,0,1] for children A, B and C gives the order B, C, A.
            // The entry is taken before the null checks, so a skipped child still uses up its
            // entry, and children beyond the end of the list get -1.
            layoutPos = childOrder.remove(0);
          }

          ComponentDsl childDsl = children.get(i);
          if (childDsl == null) {
            continue;
          }

          BaseComponent childComponent = ComponentFactory.createComponent(context, childDsl, this, null);
          if (childComponent == null) {
            continue;
          }

          childComponent.setLayoutPosition(layoutPos);

          // A TreeSet keeps only one element of any comparator-equal pair. A child with position
          // -1, or with a position already present, is therefore not added once the set holds an
          // element.
          childrenComponents.add(childComponent);

        }

        ArrayList<BaseComponent> activeChildren = new ArrayList<>();

        // Cleared so the sorted children replace any views from an earlier bind.
        layout.removeAllViews();

        for (BaseComponent childComponent2 : childrenComponents) {

          View childView = childComponent2.getView();
          // A component with no view is unbound and left out of the active list.
          if (childView == null) {
            childComponent2.unbind();
            continue;
          }

          copyStateTo(childComponent2);

          registerChildPath(childComponent2);

          childComponent2.bindClickAction(childView);

          // Layout params are copied into LinearLayout.LayoutParams so the LinearLayout accepts
          // them.
          LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(childComponent2.getLayoutParams());
          layout.addView(childView, lp);

          activeChildren.add(childComponent2);
        }

        // Only children that reached the layout remain as this component's children.
        this.children = activeChildren;
      }
    }

    dispatchEvent(componentDsl.path);

  }

}
