/*
 * Renders a JSON array of rich-text items as one DinamicX text: item texts are joined, paragraphs
 * are split by blank lines, and items of type "link" get a fixed color. The item array and a
 * text-type value arrive through the list and int attribute setters. onRenderView and onMeasure
 * each rebuild the text through buildSpannableText, which also refills the shared paragraphs list.
 * Unless both size specs are exact, onMeasure sets up a reusable offscreen view like the rendered
 * one, measures it and takes its size. setNativeTextStyle records the font style it applies, so
 * measuring uses the same font.
 */
package com.zalnotra.android.order_manager.core.dinamic.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.f_2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.view.TextWidgetNode;
import com.zalnotra.android.uiutils.FontHelper2;
import com.taobao.android.dinamicx.model.DXLayoutParamAttribute;
import com.taobao.android.dinamicx.view.h;
import com.taobao.android.dinamicx.widget.DXLayout;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.z_2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import android.util.TypedValue;

public final class DXAriseOMRichTextViewWidgetNode extends TextWidgetNode {
  public class RichText implements Serializable {
    public String type;
    public String link;
    public String text;

    public RichText() {
    }

    public RichText(String type, String link, String text) {
      this.type = type;
      this.link = link;
      this.text = text;
    }

    @Override
    protected RichText clone() {
      return new RichText(this.type, this.link, this.text);
    }
  }

  private JSONArray richTextArray;
  private int richTextType = 0;
  /**
   * Offscreen view used only for measuring. It is created on the first non-exact measure pass and
   * reused after that.
   */
  private h textView;
  private DXLayoutParamAttribute layoutParamAttribute;
  /**
   * Set by the first item of type "link". Nothing shown clears these flags, so later builds of
   * this node still treat the text as linked.
   */
  private boolean hasLinkText = false;
  private boolean linkTextFound = false;
  private ArrayList paragraphs = new ArrayList<List<RichText>>();
  /**
   * Font style id last applied by setNativeTextStyle, 0 until then. onMeasure loads the same
   * typeface into the offscreen view.
   */
  private int typefaceStyle = 0;

  public static final class RichTextNodeFactory implements z_2 {
    @Override
    public final DXWidgetNode build(Object o) {
      return new DXAriseOMRichTextViewWidgetNode();
    }
  }

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // When both specs are exact, their values go straight to setMeasuredDimension and no text is
    // measured.
    if (View.MeasureSpec.getMode(widthMeasureSpec) != View.MeasureSpec.EXACTLY || View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
      if (textView == null) {
        textView = new h(getDXRuntimeContext().getContext());
      }
      // With no items, the offscreen view keeps the text and settings from an earlier pass.
      if (richTextArray != null && richTextArray.size() != 0) {
        textView.setText(buildSpannableText());
        h measureView = textView;
        measureView.setTypeface(FontHelper2.loadTypeface(measureView.getContext(), typefaceStyle, null));
        this.textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.getTextSize());
        this.setNativeMaxLines(this.textView, this.getMaxLines());
        this.setNativeEllipsize(this.textView, this.getLineBreakMode());
        this.setNativeMaxWidth(this.textView, this.getMaxWidth());
        this.setNativeTextGravity(this.textView, this.getTextGravity());
      }

      if (layoutParamAttribute == null) {
        layoutParamAttribute = new DXLayoutParamAttribute();
      }

      layoutParamAttribute.widthAttr = getLayoutWidth();
      layoutParamAttribute.heightAttr = getLayoutHeight();
      layoutParamAttribute.weightAttr = this.getWeight();
      if (this.getLayoutGravity() != layoutParamAttribute.oldGravity) {
        DXLayoutParamAttribute attribute = layoutParamAttribute;
        int absoluteGravity = DXWidgetNode.getAbsoluteGravity(getLayoutGravity(), getDirection());
        attribute.layoutGravityAttr = DXWidgetNode.toLayoutGravity(absoluteGravity);
        layoutParamAttribute.oldGravity = getLayoutGravity();
      }

      // The parent must be a DXLayout; any other parent type throws ClassCastException here.
      DXLayout parentLayout = (DXLayout) getParentWidget();
      ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
      if (layoutParams == null) {
        layoutParams = parentLayout.d(layoutParamAttribute);
      } else {
        layoutParams = parentLayout.e(layoutParamAttribute, layoutParams);
      }

      textView.setLayoutParams(layoutParams);
      textView.measure(widthMeasureSpec, heightMeasureSpec);
      JSONArray array = richTextArray;
      // An empty or absent item array with wrap-content height measures to zero height but keeps
      // the measured width.
      if ((array == null || array.size() == 0) && getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
        this.setMeasuredDimension(this.textView.getMeasuredWidthAndState(), 0);
        return;
      }

      widthMeasureSpec = this.textView.getMeasuredWidthAndState();
      heightMeasureSpec = this.textView.getMeasuredHeightAndState();
    }

    this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
  }

  // Groups the items into paragraphs, joins their text and colors the link items.
  private SpannableString buildSpannableText() {
    ArrayList<RichText> richTextList = new ArrayList<>();
    paragraphs.clear();
    for (int i = 0; i < richTextArray.size(); i++) {
      JSONObject richText = richTextArray.getJSONObject(i);
      if (richText != null) {
        RichText item = new RichText();
        item.type = f_2.m("type", "", richText);
        item.link = f_2.m("link", "", richText);
        if (!linkTextFound && "link".equals(item.type)) {
          hasLinkText = true;
          linkTextFound = true;
        }
        item.text = f_2.m("text", "", richText);
        // Items with empty text are dropped from the output, but their type is still checked, so
        // an empty marker item still ends a paragraph.
        if (!TextUtils.isEmpty(item.text)) {
          richTextList.add(item);
        }
        // A "paragraph" or "p" item closes the current paragraph with copies of the kept items,
        // its own text included if non-empty. Example: A (text), an empty "p", B (link) give
        // paragraphs [A] and [B].
        if (!TextUtils.isEmpty(item.type) && "paragraph".equals(item.type) || "p".equals(item.type)) {
          List<RichText> paragraph = new ArrayList<>();
          for (RichText n : richTextList) {
            paragraph.add(n.clone());
          }
          paragraphs.add(paragraph);
          richTextList.clear();
        }
      }
    }
    // Items after the last paragraph marker form the final paragraph; with no markers, that is
    // all kept items.
    if (!richTextList.isEmpty() || paragraphs.isEmpty()) {
      // With no markers and no kept items, an empty list is added; the join skips it and the
      // result is an empty string.
      paragraphs.add(richTextList);
    }
    StringBuilder resultSb = new StringBuilder();
    for (int i = 0; i < paragraphs.size(); i++) {
      List<RichText> paragraphRichText = (List<RichText>) paragraphs.get(i);
      if (!paragraphRichText.isEmpty()) {
        // The separator depends on the index, not on earlier output, so an empty first paragraph
        // still leaves a leading blank line. The offset loop follows the same rule. In the example
        // the text is "A\n\nB".
        if (i > 0) {
          resultSb.append("\n\n");
        }
        for (RichText richText : paragraphRichText) {
          // With no link items, a marker item that has text also gets a blank line before it.
          // These characters appear only when no spans are set, so the offsets below never count
          // them.
          if (!hasLinkText && ("paragraph".equals(richText.type) || "p".equals(richText.type))) {
            resultSb.append("\n\n");
          }
          resultSb.append(richText.text);
        }
      }
    }
    SpannableString ss = new SpannableString(resultSb.toString());
    if (hasLinkText) {
      int start = 0;
      for (int i = 0; i < paragraphs.size(); i++) {
        List<RichText> paragraphRichText = (List<RichText>) paragraphs.get(i);
        // skip the separator placed before every non-empty paragraph but the first
        if (!paragraphRichText.isEmpty() && i > 0) {
          start += 2;
        }
        for (RichText richText : paragraphRichText) {
          // In the example, A moves start to 1 and the separator moves it to 3, so B is colored
          // over 3 to 4.
          if ("link".equals(richText.type)) {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#1A71FF"));
            // Text later inserted at the span start takes the color; text inserted at its end does
            // not.
            ss.setSpan(colorSpan, start, start + richText.text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
          }
          start += richText.text.length();
        }
      }
    }
    return ss;
  }

  @Override
  public final DXWidgetNode build(Object o) {
    return new DXAriseOMRichTextViewWidgetNode();
  }

  @Override
  public final int getDefaultValueForIntAttr(long attrId) {
    if (attrId == 9636910344961770L) {
      return 0;
    }
    return super.getDefaultValueForIntAttr(attrId);
  }

  @Override
  protected final void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public final void onClone(DXWidgetNode dxWidgetNode, boolean b) {
    // A null source or one of another class is ignored completely, and super.onClone is not
    // called.
    if (dxWidgetNode != null && dxWidgetNode instanceof DXAriseOMRichTextViewWidgetNode) {
      super.onClone(dxWidgetNode, b);
      DXAriseOMRichTextViewWidgetNode richTextNode = (DXAriseOMRichTextViewWidgetNode) dxWidgetNode;
      // The array reference is shared with the source. Paragraphs and link flags are not carried
      // over; they are rebuilt on the next build.
      this.richTextArray = richTextNode.richTextArray;
      this.richTextType = richTextNode.richTextType;
    }
  }

  @Override
  protected final View onCreateView(Context context) {
    return super.onCreateView(context);
  }

  @Override
  protected final void onRenderView(Context context, View view) {
    super.onRenderView(context, view);

    // A null array keeps the text set by super.onRenderView; an empty array replaces it with an
    // empty string.
    if (view instanceof TextView && richTextArray != null) {
      TextView textView = (TextView) view;
      SpannableString ss = buildSpannableText();
      textView.setText(ss);
    }
  }

  @Override
  public final void onSetIntAttribute(long attrId, int value) {
    // This attribute id is handled here only and is not passed to super.
    if (attrId == 9636910344961770L) {
      this.richTextType = value;
      return;
    }
    super.onSetIntAttribute(attrId, value);
  }

  @Override
  protected final void onSetListAttribute(long attrId, JSONArray value) {
    if (attrId == -6243438449954077007L) {
      this.richTextArray = value;
      return;
    }
    super.onSetListAttribute(attrId, value);
  }

  // Maps the text type attribute to a font style id; unknown types leave the typeface unchanged.
  @Override
  protected final void setNativeTextStyle(TextView view, int style) {
    if (view == null) {
      return;
    }
    // The style argument is unused; only richTextType picks the font. For example, type 2 applies
    // style id 8 and stores it.
    int typeFace = 0;
    switch (richTextType) {
      case 0:
        typeFace = 0;
        break;
      case 1:
        typeFace = 7;
        break;
      case 2:
        typeFace = 8;
        break;
      case 3:
        typeFace = 5;
        break;
      default: {
        // An unknown type also leaves typefaceStyle unchanged, so measuring keeps the previous
        // font.
        return;
      }
    }
    view.setTypeface(FontHelper2.loadTypeface(view.getContext(), typeFace, null));
    this.typefaceStyle = typeFace;
  }
}
