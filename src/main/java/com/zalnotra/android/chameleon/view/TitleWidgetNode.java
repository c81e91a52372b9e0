/*
 * Binds title and badge attributes to a TitleBadgeLayout. The attribute setters store type, text,
 * icon sizes and title styling, and onRenderView pushes them into the real view. Unless both
 * dimensions are exact, onMeasure pushes the same data into a separate, reused TitleBadgeLayout
 * and takes its measured size. Title color, max lines, size and icon height are applied only when
 * type equals "title".
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public final class TitleWidgetNode extends DXWidgetNode {

  private int iconHeight;
  private int iconWidth;
  private int iconMargin;
  private int titleIconHeight;
  private int titleSize;
  private String titleMaxLine;
  private int titleColor;
  private String text;
  private String type;
  private JSONArray values;
  /**
   * Instance used only for measuring, created lazily in onMeasure; onClone does not copy it, so
   * each node builds its own.
   */
  private TitleBadgeLayout titleView;

  public final static class TitleWidgetNodeFactory implements com.taobao.android.dinamicx.widget.z_2 {

    @Override
    public DXWidgetNode build(Object tag) {
      return new TitleWidgetNode();
    }

  }

  @Override
  protected void onRenderView(final Context context, final View view) {
    // Other view types skip binding but still reach super.onRenderView.
    if (view instanceof TitleBadgeLayout) {
      TitleBadgeLayout titleView = (TitleBadgeLayout) view;
      if (TextUtils.equals(type, "title")) {
        titleView.setTitleColor(titleColor);
        titleView.setTitleMaxLine(titleMaxLine);
        titleView.setTitleSize(titleSize);
        titleView.setTitleIconHeight(titleIconHeight);
      }
      titleView.bindData(text, values, type, iconHeight, iconWidth, iconMargin);
    }
    super.onRenderView(context, view);
  }

  @Override
  protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);

    // When both sizes are exact, no content needs measuring, so no layout is built.
    if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
      setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
    } else {
      if (titleView == null) {
        // Created from the runtime context on the first non-exact measure and reused afterwards.
        titleView = new TitleBadgeLayout(getDXRuntimeContext().getContext());
      }
      if (TextUtils.equals(type, "title")) {
        titleView.setTitleColor(titleColor);
        titleView.setTitleMaxLine(titleMaxLine);
        titleView.setTitleSize(titleSize);
        titleView.setTitleIconHeight(titleIconHeight);
      }
      titleView.bindData(text,  values, type, iconHeight, iconWidth, iconMargin);
      titleView.measure(widthMeasureSpec, heightMeasureSpec);
      // The AndState variants carry the layout's measured-state flags along with the sizes.
      setMeasuredDimension(titleView.getMeasuredWidthAndState(), titleView.getMeasuredHeightAndState());
    }
  }

  /**
   * Null sources and other node types are ignored without calling super. values ends up referring
   * to the same list object as the source's.
   */
  @Override
  public void onClone(DXWidgetNode oldWidgetNode, boolean recursive) {
    if (oldWidgetNode == null) {
      return;
    }
    if (!(oldWidgetNode instanceof TitleWidgetNode)) {
      return;
    }
    super.onClone(oldWidgetNode, recursive);
    TitleWidgetNode titleNode = (TitleWidgetNode) oldWidgetNode;
    values = titleNode.values;
    iconWidth = titleNode.iconWidth;
    iconHeight = titleNode.iconHeight;
    iconMargin = titleNode.iconMargin;
    titleIconHeight = titleNode.titleIconHeight;
    titleMaxLine = titleNode.titleMaxLine;
    text = titleNode.text;
    titleColor = titleNode.titleColor;
    titleSize = titleNode.titleSize;
    type = titleNode.type;
  }

  @Override
  protected void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  /**
   * One key is accepted and dropped, so it never reaches the superclass; all other unknown keys
   * do.
   */
  @Override
  protected void onSetStringAttribute(long key, String val) {
    if (key == 38200462374L) {
      type = val;
    } else if (key == 38178040921L) {
      text = val;
    } else if (key == 4685059187929305417L) {
      titleMaxLine = val;
    } else if (key == 19473721412211L) {
      // 忽略此属性
    } else {
      super.onSetStringAttribute(key, val);
    }
  }

  /**
   * Same pattern: one key is swallowed and unknown keys go to the superclass.
   */
  @Override
  protected void onSetIntAttribute(long key, int val) {
    if (key == -5823545509892815451L) {
      iconWidth = val;
    } else if (key == 203994196754534460L) {
      iconHeight = val;
    } else if (key == 203996001479767872L) {
      iconMargin = val;
    } else if (key == 7735295455280851724L) {
      titleIconHeight = val;
    } else if (key == 9156070034782594411L) {
      // 忽略此属性
    } else if (key == 5737767606580872653L) {
      titleColor = val;
    } else if (key == 6751005219504497256L) {
      titleSize = val;
    } else {
      super.onSetIntAttribute(key, val);
    }
  }

  /**
   * The ignored key is consumed here, so the superclass never receives it.
   */
  @Override
  protected void onSetListAttribute(long allAttr, JSONArray jsonArray) {
    if (allAttr == -4218964303818828904L) {
      values = jsonArray;
    } else if (allAttr == 3509390009877450061L) {
      // 忽略此属性
    } else {
      super.onSetListAttribute(allAttr, jsonArray);
    }
  }

  @Override
  protected View onCreateView(Context context) {
    return new TitleBadgeLayout(context);
  }

  /**
   * Returns a new, empty node; the tag argument is not used.
   */
  @Override
  public DXWidgetNode build(Object tag) {
    return new TitleWidgetNode();
  }
}
