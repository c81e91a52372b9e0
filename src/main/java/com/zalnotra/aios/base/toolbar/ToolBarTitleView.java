/*
 * Shows a toolbar back button and a title that can be text, an image, or both, driven by a
 * ToolBarConfigBean.TitleConfig. The constructor inflates the layout and caches the three child
 * views that every other method writes to, so it must finish before any setter runs. updateTitle
 * picks one title entry, styles the text view, and routes the image URL to setImage. Back-button
 * taps go to the OnNavClickListener given to setNavListener.
 */
package com.zalnotra.aios.base.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alvavia.android.payment.utils.ScreenUtils2;
import com.zalnotra.aios.base.utils.ColorUtils;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zaldelio.android.R;

public final class ToolBarTitleView extends FrameLayout implements View.OnClickListener {
  private OnNavClickListener navListener;
  private ImageView navBackView;
  private TextView titleView;
  private TUrlImageView titleImageView;
  public final void updateTitle(ToolBarConfigBean.TitleConfig titleConfig) {
    if (titleConfig == null) {
      titleView.setVisibility(View.GONE);
      titleImageView.setVisibility(View.GONE);
      return;
    }
    ToolBarConfigBean.TitleData titleData = null;
    // Only the first entry of titleData is used; a null or empty list leaves titleData null, which
    // hides both views below.
    if (titleConfig.titleData != null && !titleConfig.titleData.isEmpty()) {
      titleData = titleConfig.titleData.get(0);
    }
    if (!titleConfig.isDisplay || titleData == null) {
      titleView.setVisibility(View.GONE);
      titleImageView.setVisibility(View.GONE);
      return;
    }

    // Layout type text hides the image, and type image hides the text; any other value styles and
    // shows the text and also sets the image, so both can appear together.
    if (TitleLayout.LayoutStyle.text.style == titleData.layoutType) {
      titleImageView.setVisibility(View.GONE);
      applyTitleStyle(titleConfig.titleSize, titleConfig.titleWidth, titleConfig.titleColor);
      setTextTypeface(titleConfig.titleWeight);
      setTitle(titleData.titleText);
    } else {
      if (TitleLayout.LayoutStyle.image.style == titleData.layoutType) {
        titleView.setVisibility(View.GONE);
      } else {
        applyTitleStyle(titleConfig.titleSize, titleConfig.titleWidth, titleConfig.titleColor);
        setTextTypeface(titleConfig.titleWeight);
        setTitle(titleData.titleText);
      }
      setImage(titleData.titleImg);
    }
  }
  public ToolBarTitleView(@NonNull Context context) {
    super(context);
    View root = LayoutInflater.from(getContext()).inflate(R.layout.laz_aios_layout_toolbar_title, null, false);
    addView(root);
    navBackView = findViewById(R.id.toolbar_nav_back);
    navBackView.setOnClickListener(this);
    titleView = findViewById(R.id.toolbar_tile_text);
    titleImageView = findViewById(R.id.toolbar_tile_image);
  }
  private void applyTitleStyle(int titleSize, int titleWidth, String titleColor) {
    if (titleSize > 0) {
      // The config size is halved into dip, e.g. titleSize 32 gives 16dip; zero or negative keeps
      // the current size.
      titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, (float) (titleSize / 2d));
    }
    titleView.setTextColor(ColorUtils.colorOrDefault(titleColor, Color.parseColor("#2E3346")));
    // Width is halved before adaptation, e.g. titleWidth 300 gives 150; a titleWidth of 0 or 1
    // yields 0, so no max width is set.
    int maxWidth = titleWidth / 2;
    if (maxWidth > 0) {
      titleView.setMaxWidth(ScreenUtils2.getAdaptDimensionPixelSize(getContext(), maxWidth));
    }
  }
  private void setTextTypeface(String weight) {
    // Weights are matched case-insensitively against the TitleLayout.TextWeight names and mapped
    // to a FontHelper2 style code; a null or unmatched weight keeps code 0.
    int style = 0;
    if (TitleLayout.TextWeight.bold.weight.equalsIgnoreCase(weight)) {
      style = 2;
    } else if (TitleLayout.TextWeight.lighter.weight.equalsIgnoreCase(weight)) {
      style = 4;
    } else if (TitleLayout.TextWeight.bolder.weight.equalsIgnoreCase(weight)) {
      style = 5;
    }
    titleView.setTypeface(FontHelper2.loadTypeface(getContext(), style, null));
  }
  @Override
  public void onClick(View v) {
    if (v == navBackView) {
      if (this.navListener != null) {
        this.navListener.onNavClick();
      }
    }
  }
  public void setImage(String url) {
    // A null or empty URL hides the image view, which is how updateTitle hides the image when a
    // title entry has none.
    if (TextUtils.isEmpty(url)) {
      titleImageView.setVisibility(View.GONE);
    } else {
      titleImageView.setVisibility(View.VISIBLE);
      titleImageView.setImageUrl(url);
    }
  }
  public void setNavListener(OnNavClickListener navListener) {
    this.navListener = navListener;
  }
  public void setTitle(String title) {
    if (TextUtils.isEmpty(title)) {
      titleView.setVisibility(View.GONE);
    } else {
      titleView.setVisibility(View.VISIBLE);
      titleView.setText(title);
    }
  }
  public void setTitleAlpha(float a) {
    titleView.setAlpha(a);
    titleImageView.setAlpha(a);
  }
}
