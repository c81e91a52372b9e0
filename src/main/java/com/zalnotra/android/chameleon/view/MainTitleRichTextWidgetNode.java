/*
 * Declares a DX text node that draws a title with a row of images before the text, loading each
 * entry of the keywords list as an image URL. onMeasure adds height when the images, sized by
 * widths looked up in a shared cache, would push the text onto more lines. onRenderView puts one
 * placeholder per image in front of the text and starts an image request for each. Keywords, text
 * style, line spacing and mode come from list and int attributes and are copied in onClone, and
 * setNativeTextStyle picks the typeface from the stored text style.
 */
package com.zalnotra.android.chameleon.view;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristics;
import android.text.TextUtils;
import android.util.LruCache;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.zalnotra.android.chameleon.util.ChameleonLogger;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXTextViewWidgetNode;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.phenix.intf.Phenix;

import java.util.ArrayList;
import java.util.List;

public final class MainTitleRichTextWidgetNode extends DXTextViewWidgetNode {

  ChameleonLogger logger = ChameleonLogger.create("DXLAPdpMainTitleRichTextWidgetNode");

  public static final class MainTitleRichTextWidgetNodeFactory
      implements com.taobao.android.dinamicx.widget.z_2 {
    @Override
    public final DXWidgetNode build(final Object tag) {
      return new MainTitleRichTextWidgetNode();
    }
  }

  /**
   * Shared by all instances and bounded to 1024 entries; onMeasure sums the widths it finds here
   * and skips keywords with no entry, so an image with no cached width takes no room in the line
   * count.
   */
  static LruCache<String, Integer> keywordWidthCache = new LruCache<>(1024);

  private JSONArray keywords;
  private int textStyle;

  int mode;
  private int lineSpacing;

  @Override
  public final DXWidgetNode build(final Object tag) {
    return new MainTitleRichTextWidgetNode();
  }

  @Override
  protected final void onBindEvent(final Context context, final View view, final long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  @Override
  public final void onClone(final DXWidgetNode widgetNode, final boolean isSilent) {
    // Cloning from any other node type is ignored; the keywords JSONArray is shared by reference
    // with the source node.
    if (widgetNode == null || !(widgetNode instanceof MainTitleRichTextWidgetNode)) {
      return;
    }
    super.onClone(widgetNode, isSilent);
    final MainTitleRichTextWidgetNode impl = (MainTitleRichTextWidgetNode) widgetNode;
    this.mode = impl.mode;
    keywords = impl.keywords;
    textStyle = impl.textStyle;
    lineSpacing = impl.lineSpacing;
  }

  @Override
  protected final View onCreateView(final Context context) {
    return new FontTextView(context);
  }

  /**
   * Counts the lines a StaticLayout needs for the view's text at width w, using the view's paint,
   * spacing, padding and ellipsis settings. Compound paddings are removed first and the width is
   * clamped at zero; a max-lines value of -1 is treated as no limit.
   */
  private static int measureLineCount(TextView textView, int w) {
    StaticLayout layout;
    w = Math.max(0, w - textView.getCompoundPaddingLeft() - textView.getCompoundPaddingRight());
    int cacheWidth = w;
    int maxEms = textView.getMaxLines() == -1 ? Integer.MAX_VALUE : textView.getMaxLines();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      StaticLayout.Builder builder =
          StaticLayout.Builder.obtain(textView.getText(), 0, textView.getText().length(),
                  textView.getPaint(), cacheWidth)
              .setAlignment(Layout.Alignment.ALIGN_NORMAL)
              .setTextDirection(TextDirectionHeuristics.FIRSTSTRONG_LTR)
              .setLineSpacing(textView.getLineSpacingExtra(), textView.getLineSpacingMultiplier())
              .setIncludePad(textView.getIncludeFontPadding())
              .setBreakStrategy(textView.getBreakStrategy())
              .setHyphenationFrequency(textView.getHyphenationFrequency())
              .setMaxLines(maxEms);

      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        builder.setJustificationMode(textView.getJustificationMode());
      }

      // Ellipsis is applied only when the view has no key listener, with the ellipsized width
      // equal to the layout width.
      if (textView.getEllipsize() != null && textView.getKeyListener() == null) {
        builder.setEllipsizedWidth(cacheWidth).setEllipsize(textView.getEllipsize());
      }

      layout = builder.build();
    } else {
      layout = new StaticLayout(
          textView.getText(),
          0,
          textView.getText().length(),
          textView.getPaint(),
          cacheWidth,
          Layout.Alignment.ALIGN_NORMAL,
          textView.getLineSpacingMultiplier(),
          textView.getLineSpacingExtra(),
          textView.getIncludeFontPadding(),
          textView.getEllipsize(),
          cacheWidth);
    }
    return layout.getLineCount();
  }

  @Override protected final void onMeasure(final int width, final int height) {
    super.onMeasure(width, height);
    int measuredWidth = getMeasuredWidth();
    int measuredHeight = getMeasuredHeight();
    // A separate TextView on the application context is passed to onBeforeMeasure, so both line
    // counts below come from that view rather than the rendered one.
    TextView tempTextView = new TextView(LazGlobal.application);
    onBeforeMeasure(tempTextView);

    int expectLineCount = measureLineCount(tempTextView, measuredWidth);

    int width2 = 0;
    if (keywords != null && keywords.size() > 0) {
      for (int i=0; i< keywords.size(); ++i) {
          String key = keywords.getString(i);
          if (!TextUtils.isEmpty(key) && keywordWidthCache.get(key) != null) {
              Integer wd = keywordWidthCache.get(key);
              width2 += wd;
          }
      }
    }

    // Counts lines again with the summed keyword widths taken out of the width, leaving room for
    // the images.
    int actualLineCount = measureLineCount(tempTextView, measuredWidth - width2);
    if(actualLineCount > expectLineCount){
      // Height is scaled by the ratio of line counts, then spacing is added between lines: height
      // 60, 2 expected and 3 actual lines, lineSpacing 4 gives 60*3/2 = 90 plus 4*2 = 98;
      // otherwise the result is 60 + 4*1 = 64.
      int expectHeight = measuredHeight * actualLineCount / expectLineCount;
      setMeasuredDimension(measuredWidth, expectHeight + lineSpacing*(actualLineCount-1));
    } else {
      setMeasuredDimension(measuredWidth, measuredHeight + lineSpacing*(expectLineCount-1));
    }
  }

  @Override protected final void onRenderView(final Context context, final View view) {
    if (!(view instanceof FontTextView)) {
      return;
    }
    super.onRenderView(context, view);

    FontTextView textView = (FontTextView) view;
    Context textViewContext = textView.getContext();
    List<String> imgUrls = new ArrayList<>();
    if (keywords != null && keywords.size() > 0) {
      for (int i = 0; i < keywords.size(); ++i) {
        String key = keywords.getString(i);
        imgUrls.add(key);
      }
    }

    final int imgCount = imgUrls.size();
    final CharSequence textContent = getText();

    // tag the view with a hash of the text and the image urls
    int hash = TextUtils.isEmpty(textContent) ? 0 : textContent.hashCode();
    // Empty text adds 0, leaving the tag equal to the URL list's hash; the same value goes to each
    // ImageSpanCallback along with the view.
    final int uri = hash + imgUrls.hashCode();
    textView.setTag(uri);

    // create blank placeholders to ensure images are in the correct position after they fetched.
    StringBuffer sb = new StringBuffer();
    // Each image gets a two-character "0 " slot before the text, so 2 images turn "Title" into "0
    // 0 Title".
    for (int i = 0; i < imgCount; ++i){
      sb.append("0 ");
    }
    sb.append(textContent);
    SpannableString spannableStr = new SpannableString(sb.toString());

    int index = 0;
    for (int i = 0; i < imgUrls.size(); ++i) {
      final String url = imgUrls.get(i);
      // Image i covers characters start*2 to end*2-1, that is [2i, 2i+1), only the "0" of its
      // slot, and the space after it stays as a separator; for i = 1 this is [2, 3).
      final int start = index;
      final int end = ++index;

      // One request is built per URL, given a callback holding this node, span range, view and tag
      // plus a failure listener, then fetched; nothing here waits for the result.
      com.taobao.phenix.intf.e_2 request = Phenix.instance().load(url);
      ImageSpanCallback imgSpanCallback = new ImageSpanCallback(this, spannableStr, textViewContext, start * 2, end * 2 - 1, textView, uri, url);
      request.I(imgSpanCallback);
      ImageFailureListener imageFailureListener = new ImageFailureListener(this);
      request.l(imageFailureListener);
      request.fetch();
    }
  }

  @Override
  public final void onSetIntAttribute(final long attrId, final int attrValue) {
    if (attrId == -7987294742704995184L) {
      mode = attrValue;
    } else if (attrId == 9636910344961770L) {
      textStyle = attrValue;
    } else if (attrId == -1442719518478951523L) {
      lineSpacing = attrValue;
    } else {
      super.onSetIntAttribute(attrId, attrValue);
    }
  }

  @Override
  protected final void setNativeTextStyle(TextView textView, int textStyle){
    Typeface typeface;
    // The textStyle parameter is not read; the field decides, mapping 0, 1, and 2 or 3 to
    // FontHelper2 styles 0, 2 and 5, and any other value leaves the typeface unchanged.
    switch (this.textStyle) {
      case 0:
        typeface = FontHelper2.getTypeface(textView.getContext(), 0, null);
        textView.setTypeface(typeface);
        break;
      case 1:
        typeface = FontHelper2.getTypeface(textView.getContext(), 2, null);
        textView.setTypeface(typeface);
        break;
      case 2:
      case 3:
        typeface = FontHelper2.getTypeface(textView.getContext(), 5, null);
        textView.setTypeface(typeface);
        break;
    }
  }

  @Override
  protected final void onSetListAttribute(final long attrId, final JSONArray jsonArray) {
    if (attrId == 8842287469958997938L) {
      keywords = jsonArray;
    } else {
      super.onSetListAttribute(attrId, jsonArray);
    }
  }

  @Override
  protected final void onSetStringAttribute(final long attrId, final String attrValue) {
    // this attribute is consumed here and not passed on
    if (attrId != 38200462374L) {
      super.onSetStringAttribute(attrId, attrValue);
    }
  }
}
