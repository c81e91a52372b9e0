/*
 * Applies the same attribute handling to a PromptImageView, a composite view. Its getImageView
 * image receives the URL, blur, scale type, gradient and shape, and its getQuantity view shows the
 * hQuanity text. Number and color parsing fall back to the same defaults, and every setter works
 * on the inner views instead of the outer container.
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

import com.zalnotra.android.chameleon.template.dinamic.view.PromptImageView;
import com.zalnotra.android.uikit.features.ShapeFeature;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.SafeParseUtil;
import com.taobao.android.dinamic.dinamic.DinamicAttr;
import com.taobao.android.dinamic.dinamic.DinamicViewAdvancedConstructor;
import com.taobao.phenix.bitmap.BitmapProcessor;

import java.util.Locale;

public class LAImageViewWithPromptConstructor extends DinamicViewAdvancedConstructor {

  public static final String TAG = LAImageViewWithPromptConstructor.class.getSimpleName();

  /**
   * Same rule as the plain image constructor. numLen 8 bounds the scan to characters 1 to 8, and
   * only results of six or eight hex digits are parsed. Example: "#ffcc0080" keeps all eight
   * digits and is parsed with its alpha pair.
   */
  private int parseColor(@Nullable String text, int defaultColor) {
    if (text != null && text.length() > 0) {
      final String head = "#";
      final int numLen = 8;
      if (!text.startsWith(head)) {
        text = a_2.a("", text);
      }
      text = text.toLowerCase(Locale.SIMPLIFIED_CHINESE);
      StringBuilder builder = new StringBuilder();
      builder.append('#');
      for (int i = 1; i < numLen + 1 && i < text.length(); ++i) {
        char c = text.charAt(i);
        if ((c >= '0' && c <= '9') || (c >= 'a' && c <= 'f')) {
          builder.append(c);
        }
      }
      text = builder.toString();
      if (text.length() == 7 || text.length() == 9) {
        return SafeParseUtil.parseColor(text, defaultColor);
      } else {
        return defaultColor;
      }
    } else {
      return defaultColor;
    }
  }

  @Override
  public View initializeView(String name, Context context, AttributeSet attributeSet) {
    return new PromptImageView(context, attributeSet);
  }


  @DinamicAttr(attrSet = "hImageUrl")
  public void setImageUrl(PromptImageView promptImageView, String url) {
    // The URL goes to the inner image view; the outer PromptImageView only holds it.
    promptImageView.getImageView().setImageUrl(url);
  }


  @DinamicAttr(attrSet = "hQuanity")
  public void setQuanity(PromptImageView promptImageView, String quanity) {
    // Non-empty text is shown. Null or empty text hides the quantity view with GONE, so it also
    // takes no layout space.
    if (!TextUtils.isEmpty(quanity)) {
      promptImageView.getQuantity().setVisibility(View.VISIBLE);
      promptImageView.getQuantity().setText(quanity);
    } else {
      promptImageView.getQuantity().setVisibility(View.GONE);
    }
  }


  @DinamicAttr(attrSet = "blurEffect")
  public void setImageBlurEffect(PromptImageView promptImageView, String radiusStr) {
    Integer radius = null;
    try {
      // A null or non-numeric value makes parseInt throw, and the radius falls back to 25. The
      // processor is built with the outer view's context, and its options replace those of the
      // inner image view.
      radius = Integer.parseInt(radiusStr);
    } catch (Exception ex) {
    }
    if (radius == null) {
      radius = 25;
    }
    TUrlImageView tUrlImageView = promptImageView.getImageView();
    PhenixOptions phenixOptions = new PhenixOptions();
    phenixOptions.bitmapProcessors = new BitmapProcessor[] {
        new com.taobao.phenix.compat.effects.a_2(promptImageView.getContext(), radius, 1)};
    tUrlImageView.setPhenixOptions(phenixOptions);
  }


  @DinamicAttr(attrSet = "hScaleType")
  public void setImageScaleType(PromptImageView promptImageView, String scaleTypeStr) {
    ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;
    if (!TextUtils.isEmpty(scaleTypeStr)) {
      int scaleTypeIndex = 1;
      try {
        scaleTypeIndex = Integer.valueOf(scaleTypeStr);
      } catch (Exception ex) {
      }
      // Every branch sets a scale type explicitly. 0 gives FIT_XY, 2 gives CENTER_CROP, and 1,
      // unparsable, other or empty values all give FIT_CENTER.
      switch (scaleTypeIndex) {
        case 0:
          promptImageView.getImageView().setScaleType(ImageView.ScaleType.FIT_XY);
          break;
        case 1:
          promptImageView.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
          break;
        case 2:
          promptImageView.getImageView().setScaleType(ImageView.ScaleType.CENTER_CROP);
          break;
        default:
          promptImageView.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
          break;
      }
    } else {
      promptImageView.getImageView().setScaleType(ImageView.ScaleType.FIT_CENTER);
    }
  }

  @DinamicAttr(attrSet = {"hStartColor", "hEndColor", "hGradientOri"})
  public void setGradientColor(PromptImageView promptImageView, String startColorStr, String endColorStr, String gradientOriStr) {
    // Both colors are required; with either missing, the inner view's background is left as it
    // was.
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
    // Unparsable colors become opaque white. The gradient becomes the background of the inner
    // image view, not of the PromptImageView itself.
    int startColor = parseColor(startColorStr, 0xFFFFFFFF);
    int endColor = parseColor(endColorStr, 0xFFFFFFFF);
    GradientDrawable gradientDrawable = new GradientDrawable(orientation, new int[] {startColor, endColor});
    promptImageView.getImageView().setBackground(gradientDrawable);
  }

  @DinamicAttr(attrSet = {"hCornerRadius", "hBorderColor", "hBorderWidth"})
  public void setImageShapeFeature(PromptImageView promptImageView, String radius, String borderColor, String borderWidth) {
    // With all three values empty, an existing ShapeFeature on the inner image view is removed at
    // the end; without one, nothing happens.
    if (TextUtils.isEmpty(radius) && TextUtils.isEmpty(borderColor) && TextUtils.isEmpty(borderWidth)) {
      ShapeFeature shapeFeature = (ShapeFeature) promptImageView.getImageView().findFeature(ShapeFeature.class);
      if (shapeFeature == null) {
        return;
      }
    } else {
      // Sizes are parsed with the outer view's context, while the feature is found, added or
      // removed on the inner image view.
      int parseRadius = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.parseSize(promptImageView.getContext(), 0, radius);
      int parseBorderWidth = com.alibaba.android.dingtalk.diagnosis.utils.CompatUtils.parseSize(promptImageView.getContext(), 0, borderWidth);
      int colorValue = com.taobao.android.dinamic.property.a_2.d(borderColor, 0);
      // A positive radius or width creates or reuses the feature with one radius on all four
      // corners. A stroke is set only for a positive width. Otherwise any existing feature is
      // removed.
      if (parseRadius > 0 || parseBorderWidth > 0) {
        ShapeFeature shapeFeature = (ShapeFeature) promptImageView.getImageView().findFeature(ShapeFeature.class);
        if (shapeFeature == null) {
          shapeFeature = new ShapeFeature();
          promptImageView.getImageView().addFeature(shapeFeature);
        }
        shapeFeature.prepare();
        shapeFeature.setRadii(parseRadius, parseRadius, parseRadius, parseRadius);
        if (parseBorderWidth > 0) {
          shapeFeature.setStrokeEnable(true);
          shapeFeature.setStrokeWidth(parseBorderWidth);
          shapeFeature.setStrokeColor(colorValue);
        }
        return;
      } else {
        ShapeFeature shapeFeature = (ShapeFeature) promptImageView.getImageView().findFeature(ShapeFeature.class);
        if (shapeFeature == null) {
          return;
        }
      }
    }
    promptImageView.getImageView().removeFeature(ShapeFeature.class);
  }
}
