/*
 * Renders a JSON array of text items into one HexColorTextView, where each item may carry text,
 * color, bold and textSize keys. The array arrives through onSetListAttribute and is shared with
 * clones. At render time a single item styles the whole view, while several items are joined into
 * one SpannableString with color, typeface and size spans over each item's range. onMeasure builds
 * the same kind of string on a separate, reused text view, copies the line limits onto it, and
 * sizes the node from that view's measurement.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.gms.common.util.CollectionUtils;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zaldelio.android.R;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;

import java.util.List;


public final class JsonArrayRichTextWidgetNode extends DXLazFontTextViewWidgetNode {
  /**
   * Attribute id matched in onSetListAttribute; any other list id goes to the base class.
   */
  private static final long DATA_ID_JsonArrayRichText = 5063111293226446536L;

  /**
   * Items as received; null or empty hides the view at render time and can collapse the height in
   * onMeasure.
   */
  private JSONArray richTextItems;
  /**
   * Offscreen view used only for measuring; created on first need and kept across measure passes.
   */
  private com.taobao.android.dinamicx.view.h textView;
  /**
   * Reused across measure passes; its oldGravity holds the last gravity, so the absolute gravity
   * is recomputed only when the gravity changes.
   */
  private DXLayoutParamAttribute layoutParams;

  public static final class Factory implements IDXBuilderWidgetNode {

    @Override
    public final DXWidgetNode build(Object arg) {
      return new JsonArrayRichTextWidgetNode();
    }
  }

  @Override
  public final DXWidgetNode build(Object arg) {
    return new JsonArrayRichTextWidgetNode();
  }

  @Override
  protected final void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public final void onClone(DXWidgetNode widget, boolean isClone) {
    // A null widget or one of another type is ignored entirely, and the base clone is skipped as
    // well.
    if (widget == null || !(widget instanceof JsonArrayRichTextWidgetNode))
      return;
    super.onClone(widget, isClone);
    // The clone keeps a reference to the same JSONArray, so both nodes see the same items.
    this.richTextItems = ((JsonArrayRichTextWidgetNode) widget).richTextItems;
  }

  @Override
  protected final View onCreateView(Context context) {
    return new HexColorTextView(context);
  }

  @Override
  protected final void onRenderView(Context context, View view) {
    // The base render runs first, so the item styles applied below override any color, typeface or
    // size it set.
    super.onRenderView(context, view);

    if (view instanceof HexColorTextView) {
      HexColorTextView textView = (HexColorTextView) view;

      if (richTextItems != null && richTextItems.size() >= 1) {
        textView.setVisibility(View.VISIBLE);
        // With exactly one item the styles go on the view itself rather than through spans.
        if (richTextItems.size() == 1) {
          JSONObject item = richTextItems.getJSONObject(0);

          // An item with null or empty text hides the view even though the array is not empty.
          if (TextUtils.isEmpty(item.getString("text"))) {
            textView.setVisibility(View.GONE);
            return;
          }
          textView.setText(item.getString("text"));

          if (!TextUtils.isEmpty(item.getString("color"))) {
            // A color that cannot be parsed falls back to the laz_default_rich_text color
            // resource.
            textView.setTextColor(HexColorTextView.parseColorOrDefault(item.getString("color"), ContextCompat.getColor(textView.getContext(),R.color.laz_default_rich_text)));
          }
          // A missing bold key leaves the typeface from the base render; true passes 5 to
          // loadTypeface and false passes 0.
          if (item.getBoolean("bold") != null) {
            textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), item.getBoolean("bold") ? 5 : 0, null));
          }
          // Sizes are in dip; a missing, zero or negative textSize keeps the current size.
          if (item.getIntValue("textSize") > 0) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, item.getIntValue("textSize"));
          }
          return;
        }
        // spannable text
        StringBuilder stringBuffer = new StringBuilder();
        // Null texts add nothing, so the joined string holds only the characters of items that
        // have text.
        for (int i = 0; i < richTextItems.size(); i ++) {
          String text = richTextItems.getJSONObject(i).getString("text");
          if (text != null) {
            stringBuffer.append(text);
          }
        }
        SpannableString spannableString = new SpannableString(stringBuffer);
        int start = 0;
        // start is each item's offset in the joined string. Empty items are skipped without
        // advancing it, and this stays aligned because they added no characters. Example: texts
        // "Hi", null and "there" give "Hithere" with spans from 0 to 2 and from 2 to 7.
        for (int i = 0; i < richTextItems.size(); i ++) {
          JSONObject item = richTextItems.getJSONObject(i);
          String text = item.getString("text");
          if (TextUtils.isEmpty(text)) {
            continue;
          }
          if (!TextUtils.isEmpty(item.getString("color"))) {
            spannableString.setSpan(
                    new ForegroundColorSpan(HexColorTextView.parseColorOrDefault(item.getString("color"), ContextCompat.getColor(textView.getContext(), R.color.laz_default_rich_text))),
                    start,
                    start + text.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          if (item.getBoolean("bold") != null) {
            // applies the app font for the item's weight
            spannableString.setSpan(
                    new StyleSpan(item.getBoolean("bold") ? 1 : 0) {
                      // Both overrides set the typeface themselves, so the style value passed to
                      // StyleSpan is not what changes the paint, and the bold flag is read from
                      // the item again each time the text is drawn or measured.
                      @Override
                      public void updateDrawState(TextPaint paint) {
                        paint.setTypeface(FontHelper2.loadTypeface(textView.getContext(), item.getBooleanValue("bold") ? 5 : 0, null));
                      }

                      @Override
                      public void updateMeasureState(TextPaint paint) {
                        paint.setTypeface(FontHelper2.loadTypeface(textView.getContext(), item.getBooleanValue("bold") ? 5 : 0, null));
                      }
                    },
                    start,
                    start + text.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          // The dip flag is true, so a size here matches what setTextSize gives in the single-item
          // case.
          if (item.getIntValue("textSize") > 0) {
            spannableString.setSpan(
                    new AbsoluteSizeSpan(item.getIntValue("textSize"), true),
                    start,
                    start + text.length(),
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          start += text.length();
        }
        textView.setText(spannableString);
      }
      else {
        // A null or empty array hides the view.
        textView.setVisibility(View.GONE);
      }
    }
  }

  @Override
  protected final void onSetListAttribute(long value, JSONArray jsonArray) {
    if (DATA_ID_JsonArrayRichText == value) {
      richTextItems = jsonArray;
    }
    else {
      super.onSetListAttribute(value, jsonArray);
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // When both width and height are exact, the spec values are passed straight to
    // setMeasuredDimension and no text is built.
    if (View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY && View.MeasureSpec.getMode(heightMeasureSpec) == View.MeasureSpec.EXACTLY) {
      setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
      return;
    }

    // Items are read again through a JSON round trip as StyleableText objects, on every measure
    // pass that is not exact; null entries are skipped below.
    List<StyleableText> styleableTexts = richTextItems == null ? null : JSON.parseArray(richTextItems.toJSONString(), StyleableText.class);

    if (!CollectionUtils.isEmpty(styleableTexts)) {
      StringBuilder stringBuffer = new StringBuilder();
      for (StyleableText richText : styleableTexts) {
        if (richText != null && richText.text != null) {
          stringBuffer.append(richText.text);
        }
      }
      SpannableString spannableString = new SpannableString(stringBuffer);

      int start = 0;
      // Unlike onRenderView, every non-empty item here gets both a typeface span and a size span,
      // without checking whether bold or textSize was given.
      for (int i = 0; i < styleableTexts.size(); i++) {
        StyleableText richText = styleableTexts.get(i);
        if (richText == null || TextUtils.isEmpty(richText.text)) {
          continue;
        }
        if (!TextUtils.isEmpty(richText.color)) {
          spannableString.setSpan(
              new ForegroundColorSpan(HexColorTextView.parseColorOrDefault(richText.color, ContextCompat.getColor(getDXRuntimeContext().getContext(), R.color.laz_default_rich_text))),
              start,
              start + richText.text.length(),
              Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // applies the app font for the item's weight
        spannableString.setSpan(
            new StyleSpan(richText.bold ? 1 : 0) {
              @Override
              public void updateDrawState(TextPaint paint) {
                paint.setTypeface(FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), richText.bold ? 5 : 0, null));
              }

              @Override
              public void updateMeasureState(TextPaint paint) {
                paint.setTypeface(FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), richText.bold ? 5 : 0, null));
              }
            },
            start,
            start + richText.text.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        spannableString.setSpan(
            new AbsoluteSizeSpan(richText.textSize, true),
            start,
            start + richText.text.length(),
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        start += richText.text.length();
      }

      // The measuring view is created once and kept for later passes. Its text is set on every
      // pass.
      if (textView == null) {
        textView = new com.taobao.android.dinamicx.view.h(getDXRuntimeContext().getContext());
      }
      textView.setText(spannableString);

      // Copying max lines, ellipsize mode and max width makes the measuring view wrap and truncate
      // as the rendered text will.
      setNativeMaxLines(textView, getMaxLines());
      setNativeEllipsize(textView, getLineBreakMode());
      setNativeMaxWidth(textView, getMaxWidth());
    }

    // With no items the measuring view is still needed for the measure call below.
    if (textView == null) {
      textView = new com.taobao.android.dinamicx.view.h(getDXRuntimeContext().getContext());
    }

    if (layoutParams == null) {
      layoutParams = new DXLayoutParamAttribute();
    }

    layoutParams.widthAttr = getLayoutWidth();
    layoutParams.heightAttr = getLayoutHeight();
    layoutParams.weightAttr = getWeight();
    if (getLayoutGravity() != layoutParams.oldGravity) {
      layoutParams.layoutGravityAttr = DXWidgetNode.toLayoutGravity(DXWidgetNode.getAbsoluteGravity(getLayoutGravity(), getDirection()));
      layoutParams.oldGravity = getLayoutGravity();
    }
    // The parent node must be a DXLayout; generateLayoutParams turns the width, height, weight and
    // gravity attributes into layout params for that parent.
    DXLayout parentLayout = (DXLayout) getParentWidget();

    ViewGroup.LayoutParams lp = textView.getLayoutParams();
    if (lp == null) {
      lp = parentLayout.generateLayoutParams(layoutParams);
    } else {
      lp = parentLayout.generateLayoutParams(layoutParams, lp);
    }

    textView.setLayoutParams(lp);
    // When the array is empty the view has no text set by this method, but it is still measured so
    // its width can be reported.
    textView.measure(widthMeasureSpec, heightMeasureSpec);

    if (richTextItems == null || richTextItems.size() == 0) {
      // With no items and a wrap-content height (-2), the node reports zero height but keeps the
      // measured width.
      if (getLayoutHeight() == -2) {
        setMeasuredDimension(textView.getMeasuredWidthAndState(), 0);
        return;
      }
    }
    // Otherwise both measured sizes, state bits included, are taken from the measuring view.
    widthMeasureSpec = textView.getMeasuredWidthAndState();
    heightMeasureSpec = textView.getMeasuredHeightAndState();
    setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
  }
}
