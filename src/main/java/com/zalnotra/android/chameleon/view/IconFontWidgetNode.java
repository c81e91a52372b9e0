/*
 * Declares a DX widget node that shows an icon-font glyph string in an IconFontTextView. Text,
 * colour and size arrive as int and string attributes keyed by numeric ids and are kept in fields,
 * which onClone copies between nodes. They are applied twice: in onMeasure to a reusable offscreen
 * IconFontTextView whose size becomes the node's size, and in onRenderView to the view made by
 * onCreateView. The typeface is attached only for the length of each measurement and then
 * released.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zalnotra.android.uikit.view.iconfont.IconFontHelper;
import com.zalnotra.android.uikit.view.iconfont.IconFontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;

public final class IconFontWidgetNode extends DXWidgetNode {

  /**
   * Offscreen view used only by onMeasure; it is created on the first measure whose width and
   * height are not both EXACTLY, then reused.
   */
  private IconFontTextView iconView;

  public static final class IconFontWidgetNodeFactory implements com.taobao.android.dinamicx.widget.z_2 {
    @Override
    public final DXWidgetNode build(final Object tag) {
      return new IconFontWidgetNode();
    }
  }

  private SpannableString text;
  private int textSize;
  private int textColor;

  @Override
  public final DXWidgetNode build(final Object tag) {
    return new IconFontWidgetNode();
  }

  @Override
  protected final void onBindEvent(final Context context, final View view, final long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public final void onClone(final DXWidgetNode widgetNode, final boolean isSilent) {
    // Cloning from any other node type leaves this node unchanged, superclass state included; the
    // fields are assigned by reference, so both nodes share one SpannableString.
    if (widgetNode == null || !(widgetNode instanceof IconFontWidgetNode)) {
      return;
    }
    super.onClone(widgetNode, isSilent);
    final IconFontWidgetNode impl = (IconFontWidgetNode) widgetNode;

    text = impl.text;
    textColor = impl.textColor;
    textSize = impl.textSize;
  }

  @Override
  protected final View onCreateView(final Context context) {
    return new IconFontTextView(context);
  }

  @Override protected final void onMeasure(final int width, final int height) {
    int widthMode = View.MeasureSpec.getMode(width);
    int heightMode = View.MeasureSpec.getMode(height);
    // With both specs EXACTLY the text need not be laid out, so the specs are reported as they
    // are.
    if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
      setMeasuredDimension(width, height);
      return;
    }
    if (iconView == null) {
      iconView = new IconFontTextView(getDXRuntimeContext().getContext());
      iconView.setIncludeFontPadding(false);
    }

    // Glyph widths depend on the typeface, so it is set before measuring and cleared and released
    // once the size has been read.
    iconView.setTypeface(IconFontHelper.getTypeface(iconView));
    iconView.setText(text);
    iconView.setTextColor(textColor);
    iconView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    iconView.measure(width, height);
    // Empty text with a layout height of -2 reports zero height, so an empty icon collapses
    // vertically while its measured width is kept.
    if (TextUtils.isEmpty(text) && getLayoutHeight() == -2) {
      setMeasuredDimension(iconView.getMeasuredWidthAndState(), 0);
    } else {
      setMeasuredDimension(iconView.getMeasuredWidthAndState(), iconView.getMeasuredHeightAndState());
    }
    iconView.setTypeface(null);
    IconFontHelper.releaseTypeface(iconView);
  }

  @Override protected final void onRenderView(final Context context, final View view) {
    if (!(view instanceof IconFontTextView)) {
      return;
    }
    TextView textView = (TextView) view;

    // Size is set in pixels, the same unit used in onMeasure, so the rendered glyph matches the
    // measured box.
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    textView.setTextColor(textColor);
    textView.setText(text);
  }

  @Override
  protected final void onSetIntAttribute(final long attrId, final int attrValue) {
    if (attrId == 5737767606580872653L) {
      textColor = attrValue;
    } else if (attrId == 6751005219504497256L) {
      textSize = attrValue;
    } else {
      super.onSetIntAttribute(attrId, attrValue);
    }
  }

  @Override
  protected final void onSetStringAttribute(final long attrId, final String attrValue) {
    if (attrId == 38178040921L) {
      text = SpannableString.valueOf(attrValue);
    } else {
      super.onSetStringAttribute(attrId, attrValue);
    }
  }
}
