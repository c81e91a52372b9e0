/*
 * Creates image views for a template engine and maps template attributes onto them. initializeView
 * builds the view, and each annotated setter receives the attribute strings named in its
 * DinamicAttr annotation. Malformed numbers fall back to fixed defaults instead of throwing.
 * parseColor normalises color text before parsing it.
 */
package com.zalnotra.android.chameleon.template.dinamic.constructor;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.taobao.windvane.embed.a_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.zalnotra.android.uikit.features.ShapeFeature;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.SafeParseUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.phenix.bitmap.BitmapProcessor;

import java.util.Locale;

public class LAImageViewConstructor extends DinamicViewAdvancedConstructor {
  /**
   * Text not starting with '#' first goes through a_2.a. The text is lowercased, and only hex
   * digits among characters 1 to 8 are kept. Example: "#FF-00-AA" becomes "#ff-00-aa", then
   * "#ff00aa" (seven characters), which is parsed. "#12345" stays six characters, so defaultColor
   * is returned. Null or empty text also returns defaultColor.
   */
  private int parseColor(@Nullable String text, int defaultColor) {
    if (text != null && text.length() > 0) {
      if (!text.startsWith("#")) {
        text = a_2.a("", text);
      }
      // Lowercasing lets the filter below test only 'a' to 'f'.
      text = text.toLowerCase(Locale.SIMPLIFIED_CHINESE);
      StringBuilder builder = new StringBuilder();
      builder.append('#');
      // At most eight characters after index 0 are examined, so hex digits beyond the eighth
      // position are ignored.
      for (int i = 1; i < 9 && i < text.length(); ++i) {
        char c = text.charAt(i);
        if (c >= '0' && c <= '9' || c >= 'a' && c <= 'f') {
          builder.append(c);
        }
      }
      text = builder.toString();
      // Only six- or eight-digit results are passed to SafeParseUtil.parseColor.
      if (text.length() != 7 && text.length() != 9) {
        return defaultColor;
      }
      return SafeParseUtil.parseColor(text, defaultColor);
    } else {
      return defaultColor;
    }
  }

  @Override
  public View initializeView(String name, Context context, AttributeSet attributeSet) {
    return new TUrlImageView(context, attributeSet);
  }

  @DinamicAttr(attrSet = "hImageUrl")
  public void setImageUrl(TUrlImageView tUrlImageView, String url) {
    tUrlImageView.setImageUrl(url);
  }

  @DinamicAttr(attrSet = "blurEffect")
  public void setImageBlurEffect(TUrlImageView tUrlImageView, String radiusStr) {
    // A null or non-numeric radiusStr makes parseInt throw, and the radius falls back to 25. The
    // new options object holds only this processor and replaces whatever options the view had.
    Integer radius = null;
    try {
      radius = Integer.parseInt(radiusStr);
    } catch (Exception ex) {
    }
    if (radius == null) {
      radius = 25;
    }
    PhenixOptions phenixOptions = new PhenixOptions();
    phenixOptions.bitmapProcessors = new BitmapProcessor[] {
        new com.taobao.phenix.compat.effects.a_2(tUrlImageView.getContext(), radius, 1)};
    tUrlImageView.setPhenixOptions(phenixOptions);
  }

  @DinamicAttr(attrSet = "hScaleType")
  public void setImageScaleType(TUrlImageView tUrlImageView, String scaleTypeStr) {
    // Mapping: 0 gives FIT_XY, 1 gives FIT_CENTER, 2 gives CENTER_CROP. Empty, unparsable or other
    // values leave FIT_CENTER.
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    if (!TextUtils.isEmpty(scaleTypeStr)) {
      int scaleTypeIndex = 1;
      try {
        scaleTypeIndex = Integer.valueOf(scaleTypeStr);
      } catch (Exception ex) {
      }
      switch (scaleTypeIndex) {
        case 0:
          scaleType = ImageView.ScaleType.FIT_XY;
          break;
        case 1:
          scaleType = ImageView.ScaleType.FIT_CENTER;
          break;
        case 2:
          scaleType = ImageView.ScaleType.CENTER_CROP;
          break;
      }
    }
    tUrlImageView.setScaleType(scaleType);

  }

  @DinamicAttr(attrSet = {"hStartColor", "hEndColor", "hGradientOri"})
  public void setGradientColor(TUrlImageView tUrlImageView, String startColorStr, String endColorStr, String gradientOriStr) {
    // Both colors are required; with either missing, the current background is left untouched.
    if (TextUtils.isEmpty(startColorStr) || TextUtils.isEmpty(endColorStr)) {
      return;
    }
    int gradientOri = 0;
    try {
      if (!TextUtils.isEmpty(gradientOriStr)) {
        gradientOri = Integer.valueOf(gradientOriStr);
      }
    } catch (Exception ex) {
    }

    GradientDrawable.Orientation orientation = GradientDrawable.Orientation.LEFT_RIGHT;
    // Orientation 0 to 3 selects the case shown; unparsable or other values keep LEFT_RIGHT.
    switch (gradientOri) {
      case 0:
        orientation = GradientDrawable.Orientation.LEFT_RIGHT;
        break;
      case 1:
        orientation = GradientDrawable.Orientation.TOP_BOTTOM;
        break;
      case 2:
        orientation = GradientDrawable.Orientation.TL_BR;
        break;
      case 3:
        orientation = GradientDrawable.Orientation.BL_TR;
        break;
    }
    // An unparsable color becomes opaque white (0xFFFFFFFF), and the gradient replaces the view's
    // background.
    int startColor = parseColor(startColorStr, 0xFFFFFFFF);
    int endColor = parseColor(endColorStr, 0xFFFFFFFF);
    GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[] {startColor, endColor});
    tUrlImageView.setBackground(gradientDrawable);
  }

  @DinamicAttr(attrSet = {"hCornerRadius", "hBorderColor", "hBorderWidth"})
  public void setImageShapeFeature(TUrlImageView tUrlImageView, String radius, String borderColor, String borderWidth) {
    // With all three values empty, an existing ShapeFeature is removed at the end; without one,
    // nothing happens.
    if (TextUtils.isEmpty(radius) && TextUtils.isEmpty(borderColor) && TextUtils.isEmpty(borderWidth)) {
      ShapeFeature shapeFeature = (ShapeFeature) tUrlImageView.findFeature(ShapeFeature.class);
      if (shapeFeature == null) {
        return;
      }
    } else {
      int parseRadius = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.parseSize(tUrlImageView.getContext(), 0, radius);
      int parseBorderWidth = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.parseSize(tUrlImageView.getContext(), 0, borderWidth);
      int colorValue = com.taobao.android.dinamic.property.a_2.d(borderColor, 0);
      // A feature is created or reused only when the parsed radius or border width is positive.
      // Example: radius "8" with empty width sets four corners of radius 8 and no stroke. Values
      // that all parse to 0 or less fall to the else branch, which removes any existing feature.
      if (parseRadius > 0 || parseBorderWidth > 0) {
        ShapeFeature shapeFeature = (ShapeFeature) tUrlImageView.findFeature(ShapeFeature.class);
        if (shapeFeature == null) {
          shapeFeature = new ShapeFeature();
          tUrlImageView.addFeature(shapeFeature);
        }
        shapeFeature.prepare();
        shapeFeature.setRadii(parseRadius, parseRadius, parseRadius, parseRadius);
        // With a zero width the stroke settings are left as they were, so a stroke set by an
        // earlier call remains.
        if (parseBorderWidth > 0) {
          shapeFeature.setStrokeEnable(true);
          shapeFeature.setStrokeWidth(parseBorderWidth);
          shapeFeature.setStrokeColor(colorValue);
        }
        return;
      } else {
        ShapeFeature shapeFeature = (ShapeFeature) tUrlImageView.findFeature(ShapeFeature.class);
        if (shapeFeature == null) {
          return;
        }
      }
    }
    tUrlImageView.removeFeature(ShapeFeature.class);
  }
}
