/*
 * Renders text together with tag icons in a TagIconTextView. Attribute setters fill the fields and
 * onClone copies them. onMeasure sizes a separate TagIconTextView that is kept only for measuring
 * and configured from the same fields. onRenderView applies those fields to the real view and ends
 * with bindTags(items, text). Most fields left at zero count as unset and keep the view's own
 * defaults; maxIconCount instead starts at 2.
 */
package com.zalnotra.android.component.recommendation.view.dxnode;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.component.recommendation.view.TagIconTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilder;

public final class IconTextNode extends DXWidgetNode {

  private JSONArray items;
  private int iconHeight;
  /**
   * Starts at 2, the same value getDefaultValueForIntAttr reports for the key that sets it.
   */
  private int maxIconCount = 2;
  private int maxLines;
  private int textColor;
  private int textSize;
  private String text;
  private TagIconTextView iconView;

  @Override
  public final int getDefaultValueForIntAttr(long dinamicAttrValue) {
    return dinamicAttrValue == 323311712562639844L
        ? 2
        : super.getDefaultValueForIntAttr(dinamicAttrValue);
  }

  @Override
  protected final void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  public static final class IconTextNodeFactory implements IDXBuilder {

    @Override
    public final DXWidgetNode build(Object onConstructRegisterInfo)
    {
      return new IconTextNode();
    }
  }

  @Override
  public final DXWidgetNode build(Object onConstructRegisterInfo) {
    return new IconTextNode();
  }

  @Override
  public final void onClone(DXWidgetNode dxWidgetNode, boolean deep) {
    if (dxWidgetNode != null && dxWidgetNode instanceof IconTextNode) {
      super.onClone(dxWidgetNode, deep);
      IconTextNode o = (IconTextNode) dxWidgetNode;
      this.items = o.items;
      this.iconHeight = o.iconHeight;
      this.maxIconCount = o.maxIconCount;
      this.maxLines = o.maxLines;
      this.textColor = o.textColor;
      this.textSize = o.textSize;
      this.text = o.text;
    }
  }

  @Override
  protected final View onCreateView(Context context) {
    return new TagIconTextView(context);
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    // With both dimensions exact, no text layout is needed, and the specs go straight to
    // setMeasuredDimension.
    if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
      this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    // Built on the first non-exact measure and reused after that. onClone does not copy it, so
    // each clone builds its own.
    if(iconView == null) {
      iconView = new TagIconTextView(getDXRuntimeContext().getContext());
      iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
    if(textSize > 0) {
      iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
    // Zero is taken as unset and leaves the view's own line limit.
    if(maxLines > 0) {
      iconView.setMaxLines(maxLines);
    }
    // When icons are present, the minimum line count equals maxLines. With maxLines 2 the measured
    // height reserves two lines even for short text; with maxLines 0 the minimum is 0.
    if(items != null && items.size() > 0) {
      iconView.setMinLines(maxLines);
    }
    iconView.setText(text);
    iconView.measure(widthMeasureSpec, heightMeasureSpec);
    // Empty text with wrap_content height collapses the node to zero height, even if items holds
    // icons. Width still comes from the measuring view.
    if (TextUtils.isEmpty(text) && this.getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
        this.setMeasuredDimension(iconView.getMeasuredWidthAndState(), 0);
    } else {
        this.setMeasuredDimension(iconView.getMeasuredWidthAndState(), iconView.getMeasuredHeightAndState());
    }
  }

  @Override
  protected final void onRenderView(Context context, View view) {
    if (view instanceof TagIconTextView) {
      TagIconTextView iconView = (TagIconTextView) view;
      // A color of 0 counts as unset, so the view keeps its existing color.
      if (textColor != 0) {
        iconView.setTextColor(textColor);
      }
      if (textSize > 0) {
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      }
      if(maxLines > 0){
        iconView.setMaxLines(maxLines);
      }
      if(iconHeight > 0){
        iconView.setIconHeight(iconHeight);
      }
      if (maxIconCount > 0) {
        iconView.setMaxIconCount(maxIconCount);
      }
      // Called even when items is null or empty, and after every setter above that was skipped for
      // an unset value.
      iconView.bindTags(items, text);
    }
    super.onRenderView(context, view);
  }

  @Override
  protected final void onSetIntAttribute(long key, int value) {
    // Any key not matched here reaches the base class. Two keys are accepted with no effect.
    if (key == 7735295455280851724L) {
      this.iconHeight = value;
    } else if (key == 5810930562016146305L ||
        key == 9156070034782594411L) {
      // these attributes are accepted but ignored
    } else if (key == 323311712562639844L) {
      this.maxIconCount = value;
    } else if (key == 4685059187929305417L) {
      this.maxLines = value;
    } else if (key == 5737767606580872653L) {
      this.textColor = value;
    } else if (key == 6751005219504497256L) {
      this.textSize = value;
    } else {
      super.onSetIntAttribute(key, value);
    }
  }

  @Override
  protected final void onSetListAttribute(long key, JSONArray valueArray) {
    if(key == 2373775661951909369L) {
      items = valueArray;
    } else {
      super.onSetListAttribute(key, valueArray);
    }
  }

  @Override
  protected final void onSetStringAttribute(long key, String value) {
    // The two outer keys are dropped outright. Only the inner key sets text, and any other key
    // reaches the base class.
    if (key != 33556442494L &&
        key != 19473721412211L) {
      if (key == 19621076582151L) {
        this.text = value;
      } else {
        super.onSetStringAttribute(key, value);
      }
    }
  }
}
