/*
 * Shows a list of badge items in a BadgeContainerView. The list attribute is stored in items,
 * copied when the node is cloned, and passed to bindServices on each render. Several int and
 * string keys are dropped here instead of reaching the base class.
 */
package com.zalnotra.android.component.recommendation.view.dxnode;

import android.content.Context;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.component.recommendation.view.BadgeContainerView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilder;

public final class IconListNode extends DXWidgetNode {

  private JSONArray items;

  @Override
  public final int getDefaultValueForIntAttr(long dinamicAttrValue) {
    // Returns 2 for one key and defers every other key to the base class. IconTextNode uses the
    // same key to set maxIconCount, but this node's onSetIntAttribute drops it.
    return dinamicAttrValue == 323311712562639844L
        ? 2
        : super.getDefaultValueForIntAttr(dinamicAttrValue);
  }

  @Override
  protected final void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  public static final class IconListNodeFactory implements IDXBuilder {

    @Override
    public final DXWidgetNode build(Object onConstructRegisterInfo)
    {
      return new IconListNode();
    }
  }

  @Override
  public final DXWidgetNode build(Object onConstructRegisterInfo) {
    return new IconListNode();
  }

  @Override
  public final void onClone(DXWidgetNode dxWidgetNode, boolean deep) {
    // Copies only items, by reference, so the clone and its source share one JSONArray. A source
    // that is not an IconListNode leaves this node unchanged, base state included.
    if (dxWidgetNode != null && dxWidgetNode instanceof IconListNode) {
      super.onClone(dxWidgetNode, deep);
      IconListNode o = (IconListNode) dxWidgetNode;
      this.items = o.items;
    }
  }

  @Override
  protected final View onCreateView(Context context) {
    return new BadgeContainerView(context);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected final void onRenderView(Context context, View view) {
    // Binds only when the view is the BadgeContainerView from onCreateView. items is still null if
    // the list attribute was never set.
    if (view instanceof BadgeContainerView) {
      BadgeContainerView iconsView = (BadgeContainerView) view;
      iconsView.bindServices(items);
    }
    super.onRenderView(context, view);
  }

  @Override
  protected final void onSetIntAttribute(long key, int value) {
    // these attributes are accepted but ignored
    if (key != 7735295455280851724L && key != 9156070034782594411L
        && key != 323311712562639844L && key != 6751005219504497256L) {
      super.onSetIntAttribute(key, value);
    }
  }

  @Override
  protected final void onSetListAttribute(long key, JSONArray valueArray) {
    // The only list key this node handles; the array is kept, not copied.
    if(key == 2373775661951909369L) {
      items = valueArray;
    } else {
      super.onSetListAttribute(key, valueArray);
    }
  }

  @Override
  protected final void onSetStringAttribute(long key, String value) {
    if (key != 33556442494L &&
        key != 19473721412211L) {
      super.onSetStringAttribute(key, value);
    }
  }
}
