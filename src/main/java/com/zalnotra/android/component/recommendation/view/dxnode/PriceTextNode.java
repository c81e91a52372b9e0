/*
 * Shows a single-line, end-ellipsized price in a FontTextView. Int and string attributes fill
 * amount, strike-through, font style, color, sizes, text, unit and label. onMeasure configures a
 * separate FontTextView kept for measuring, and onRenderView applies the same steps to the real
 * view. Both paths end in StringParseUtils.formatPrice(amount, text, scale, label, unit). The
 * size-to-scale rule and the font-style mapping appear in both paths, so a change to one must be
 * repeated in the other.
 */
package com.zalnotra.android.component.recommendation.view.dxnode;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import com.ali.alihadeviceevaluator.util.StringParseUtils;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.taobao.android.dinamicx.widget.DXWidgetNode;
import com.taobao.android.dinamicx.widget.IDXBuilder;

public final class PriceTextNode extends DXWidgetNode {

  private Object extraData;
  private int amount;
  private boolean strikeThrough = false;
  /**
   * Starts at 2, the same default getDefaultValueForIntAttr reports for its key. Style 2 resolves
   * to typeface code 5.
   */
  private int fontStyle = 2;
  private String text;
  private int textColor;
  private int textSize;
  private int originalSize;
  private String unit;
  private String label;

  /**
   * Used only for measuring. It is built on the first non-exact measure and is not copied by
   * onClone.
   */
  private FontTextView textView;

  @Override
  protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
      this.setMeasuredDimension(widthMeasureSpec, heightMeasureSpec);
      return;
    }
    if(textView == null) {
      textView = new FontTextView(getDXRuntimeContext().getContext());
    }
    if(textColor != 0) {
      textView.setTextColor(textColor);
    }
    // scale is originalSize divided by textSize, for example 24 / 18 = 1.333. If either size is 0
    // or less, the fixed 1.33 is kept. The result is passed to formatPrice.
    float scale = 1.33F;
    if(textSize > 0) {
      textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
      if (originalSize > 0) {
        scale = (float) originalSize / (float) (this.textSize);
      }
    }

    // Only ever adds the strike-through bit. When strikeThrough is false, flag equals the current
    // flags and nothing is written.
    int flag = strikeThrough ? this.textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : this.textView.getPaintFlags();
    if(flag != textView.getPaintFlags()) {
      if(flag == 0){
        flag = 0;
      }
      textView.getPaint().setFlags(flag);
    }
    // Maps fontStyle to a typeface code: 0 gives 0, 1 gives 2, 3 gives 6, and any other value, 2
    // included, gives 5. The switch in onRenderView uses the same mapping.
    textView.setTypeface(FontHelper2.loadTypeface(getDXRuntimeContext().getContext(), fontStyle == 0 ? 0 : fontStyle == 1 ? 2 : fontStyle == 3 ? 6 : 5, null));

    textView.setMaxLines(1);
    textView.setEllipsize(TextUtils.TruncateAt.END);

    textView.setText(StringParseUtils.formatPrice(amount, text, scale, label, unit));

    textView.measure(widthMeasureSpec, heightMeasureSpec);

    // Empty text with wrap_content height gives zero height, even though formatPrice still
    // received amount, label and unit.
    if (TextUtils.isEmpty(text) && this.getLayoutHeight() == ViewGroup.LayoutParams.WRAP_CONTENT) {
      this.setMeasuredDimension(textView.getMeasuredWidthAndState(), 0);
    } else {
      this.setMeasuredDimension(textView.getMeasuredWidthAndState(), textView.getMeasuredHeightAndState());
    }
  }

  @Override
  protected final void onRenderView(Context context, View view) {
    if (view instanceof FontTextView) {
      FontTextView textView = (FontTextView) view;
      float scale = 1.33F;
      if (this.textColor != 0) {
        textView.setTextColor(this.textColor);
      }

      if (this.textSize > 0) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        if (this.originalSize > 0) {
          scale = (float) this.originalSize / (float) this.textSize;
        }
      }

      int flag = this.strikeThrough ? textView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : textView.getPaintFlags();
      if (flag != textView.getPaintFlags()) {
        if (flag == 0) {
          flag = 0;
        }

        textView.getPaint().setFlags(flag);
      }

      // Case 3 comes last, so it needs no break. Case 2 and default keep 5.
      int typeFace = 5;
      switch(this.fontStyle) {
        case 0:
          typeFace = 0;
          break;
        case 1:
          typeFace = 2;
          break;
        case 2:
        default:
          break;
        case 3:
          typeFace = 6;
      }

      textView.setTypeface(FontHelper2.loadTypeface(context, typeFace, null));

      textView.setMaxLines(1);
      textView.setEllipsize(TextUtils.TruncateAt.END);
      textView.setText(StringParseUtils.formatPrice(amount, text, scale, label, unit));
    }
    super.onRenderView(context, view);
  }

  @Override
  public final DXWidgetNode build(Object onConstructRegisterInfo) {
    return new PriceTextNode();
  }

  @Override
  public final int getDefaultValueForIntAttr(long dinamicAttrValue) {
    // An unset strike-through defaults to 0, meaning off, and an unset font style defaults to 2.
    // Both match the field initialisers.
    return dinamicAttrValue == -1740854880214056386L ? 0 :
        (dinamicAttrValue == 9636910344961770L ? 2 :
            super.getDefaultValueForIntAttr(dinamicAttrValue));
  }

  @Override
  protected final void onBindEvent(Context context, View view, long eventId) {
    super.onBindEvent(context, view, eventId);
  }

  public static final class PriceTextNodeFactory implements IDXBuilder {

    @Override
    public final DXWidgetNode build(Object onConstructRegisterInfo) {
      return new PriceTextNode();
    }
  }

  @Override
  public final void onClone(DXWidgetNode dxWidgetNode, boolean deep) {
    if (dxWidgetNode != null && dxWidgetNode instanceof PriceTextNode) {
      super.onClone(dxWidgetNode, deep);
      PriceTextNode o = (PriceTextNode) dxWidgetNode;
      this.extraData = o.extraData;
      this.amount = o.amount;
      this.strikeThrough = o.strikeThrough;
      this.fontStyle = o.fontStyle;
      this.text = o.text;
      this.textColor = o.textColor;
      this.textSize = o.textSize;
      this.originalSize = o.originalSize;
      this.unit = o.unit;
      this.label = o.label;
    }
  }

  @Override
  protected final View onCreateView(Context context) {
    return new FontTextView(context);
  }

  @Override
  protected final void onSetIntAttribute(long key, int value) {
    if (key == 2070387310896419180L) {
      this.amount = value;
    } else if (key == -1740854880214056386L) {
      // Any nonzero value turns strike-through on.
      this.strikeThrough = value != 0;
    } else if (key == 9636910344961770L) {
      this.fontStyle = value;
    } else if (key == 8853370683985696453L) {
      this.textColor = value;
    } else if (key == 9033871006187825248L) {
      this.textSize = value;
    } else if (key == -368767142640516095L) {
      this.originalSize = value;
    } else {
      super.onSetIntAttribute(key, value);
    }
  }
  @Override
  protected final void onSetStringAttribute(long key, String value) {
    // Three string keys fill text, unit and label; every other key goes to the base class.
    if (key == 19050247891224L) {
      this.text = value;
    } else if (key == 37893889797L) {
      this.unit = value;
    } else if (key == -1084677901826795863L) {
      this.label = value;
    } else {
      super.onSetStringAttribute(key, value);
    }
  }
}
