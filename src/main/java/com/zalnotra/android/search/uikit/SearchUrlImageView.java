/*
 * Network image view that can round its corners. It reads a corner style and radius from XML
 * attributes. When both are usable, setImageUrl attaches a RoundedCornersBitmapProcessor, sized to
 * the view and using its scale type, to the load. Without usable attributes, layout params or a
 * known style, the URL loads without rounding.
 */
package com.zalnotra.android.search.uikit;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.taobao.windvane.cache.CacheUtils2;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public class SearchUrlImageView extends TUrlImageView {

  /**
   * Styles 0 to 4 map to ALL, TOP, BOTTOM, LEFT and RIGHT. Without attributes, both fields stay 0,
   * and the zero radius then turns rounding off.
   */
  private int cornerStyle;
  private int cornerRadius;

  public SearchUrlImageView(Activity context) {
    super(context);
    applyAttributes(null);
  }

  public SearchUrlImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyAttributes(attrs);
  }

  private void applyAttributes(AttributeSet attrs) {
    // Fade-in is turned off for every instance, whether or not attributes were given.
    setFadeIn(false);
    if (attrs != null) {
      //获取我们定义的属性
      TypedArray a = this.getContext().getTheme().obtainStyledAttributes(
          attrs, CacheUtils2.CORNER_ATTRIBUTES, 0, 0);
      if (a != null) {
        // A missing style reads as -1 and a missing radius as 0; either one disables rounding in
        // setImageUrl.
        cornerStyle = a.getInt(1, -1);
        cornerRadius = a.getDimensionPixelSize(0, 0);
        a.recycle();
      }
    }
  }

  @Override
  public void setImageUrl(String url) {
    if (cornerStyle < 0 || cornerRadius <= 0) {
      super.setImageUrl(url);
      return;
    }
    ViewGroup.LayoutParams params = getLayoutParams();
    if (params == null) {
      super.setImageUrl(url);
      return;
    }
    // Fixed sizes in the params win. match_parent and wrap_content are negative, so they fall back
    // to the current laid-out size. Before layout that size is 0, which turns off scaling in the
    // processor.
    int finalWidth = params.width >= 0 ? params.width : getWidth();
    int finalHeight = params.height >= 0 ? params.height : getHeight();
    RoundedCornersBitmapProcessor processor = null;
    switch (cornerStyle) {
      case 0:
        processor = new RoundedCornersBitmapProcessor(finalWidth, finalHeight, cornerRadius, RoundedCornersBitmapProcessor.CornerType.ALL, getScaleType());
        break;
      case 1:
        processor = new RoundedCornersBitmapProcessor(finalWidth, finalHeight, cornerRadius, RoundedCornersBitmapProcessor.CornerType.TOP, getScaleType());
        break;
      case 2:
        processor = new RoundedCornersBitmapProcessor(finalWidth, finalHeight, cornerRadius, RoundedCornersBitmapProcessor.CornerType.BOTTOM, getScaleType());
        break;
      case 3:
        processor = new RoundedCornersBitmapProcessor(finalWidth, finalHeight, cornerRadius, RoundedCornersBitmapProcessor.CornerType.LEFT, getScaleType());
        break;
      case 4:
        processor = new RoundedCornersBitmapProcessor(finalWidth, finalHeight, cornerRadius, RoundedCornersBitmapProcessor.CornerType.RIGHT, getScaleType());
        break;
    }
    // A style outside 0 to 4 leaves no processor, so the plain load is used.
    if (processor == null) {
      super.setImageUrl(url);
      return;
    }
    PhenixOptions options = new PhenixOptions();
    options.bitmapProcessors(processor);
    // The options overload lets the processor run on the decoded bitmap.
    setImageUrl(url, options);
  }
}
