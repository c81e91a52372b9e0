/*
 * Creates text views for Dinamic templates as FontTextView and, after the base
 * DTextViewConstructor applies its attributes, sets a typeface chosen by the template's
 * "hFontTextStyle" value. setAttributes passes the style string to setTextStyleByself, which maps
 * each known style name to an integer code for FontHelper2.loadTypeface. Null, empty and unknown
 * names all get the same typeface as "normal".
 */
package com.zalnotra.android.chameleon.template.dinamic.constructor;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.dingtalk.anrcanary.base.launch.AppLogger;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamic.constructor.DTextViewConstructor;
import com.taobao.android.dinamic.model.DinamicParams;

import java.util.ArrayList;
import java.util.Map;

public class LATextViewConstructor extends DTextViewConstructor {
  public static final String TAG = "LATextViewConstructor";

  @Override
  public View initializeView(String tag, Context context, AttributeSet attrs) {
    return new FontTextView(context, attrs);
  }

  public static final String FONT_NORMAL = "normal";
  public static final String FONT_BOLD = "bold";
  public static final String FONT_LIGHT = "light";
  public static final String FONT_SEMIBOLD = "semi_bold";
  public static final String FONT_SEMIBOLDITALIC = "semi_bold_italic";
  public static final String FONT_ITALIC = "italic";

  /**
   * Switching on a null string would throw, so callers must pass a non-null name; setAttributes
   * substitutes "normal" for null or empty input.
   */
  private void setTextStyleByself(TextView textView, String fontTextStyle) {
    switch (fontTextStyle) {
      case FONT_NORMAL:
      // Unknown names share this branch with "normal", so an unrecognised style falls back
      // silently instead of failing.
      default:
        textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 0, null));
        break;

      case FONT_BOLD:
        textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 5, null));
        break;

      case FONT_LIGHT:
        textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 4, null));
        break;

      case FONT_SEMIBOLD:
        textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 2, null));
        break;

      case FONT_SEMIBOLDITALIC:
        textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 3, null));
        break;

      case FONT_ITALIC:
        textView.setTypeface(FontHelper2.loadTypeface(textView.getContext(), 1, null));
        break;
    }
  }

  @Override
  public void setAttributes(View view, Map<String, Object> elementData, ArrayList<String> attrNameList, DinamicParams dinamicParams) {
    // The base attributes are applied first so that the typeface set below replaces any typeface
    // they set.
    super.setAttributes(view, elementData, attrNameList, dinamicParams);
    // Only runs when this attribute is among the names listed for this bind, so other attribute
    // updates leave the typeface alone.
    if (attrNameList.contains("hFontTextStyle")) {
      TextView textView = (TextView) view;
      // A non-String value here throws ClassCastException.
      final String fontTextStyle = (String) (elementData.get("hFontTextStyle"));

      AppLogger.debug(TAG, "set font text style input : " + fontTextStyle);
      setTextStyleByself(textView, TextUtils.isEmpty(fontTextStyle) ? "normal" : fontTextStyle);
    }
  }
}
