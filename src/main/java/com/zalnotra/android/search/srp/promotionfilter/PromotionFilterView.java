/*
 * Builds and styles the row of promotion buttons. i0 creates the horizontal container.
 * renderButtons fills it from a bean, reusing the child view at each index or inflating a new one.
 * bindImage swaps a button's highlighted text for an image whose width follows the image's aspect
 * ratio. The image load listeners tag the image view with success or failure, and bindImage reads
 * that tag on later renders.
 */
package com.zalnotra.android.search.srp.promotionfilter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterBean.PromotionButtonBean;
import com.zalnotra.android.search.srp.promotionfilter.PromotionFilterBean.PromotionButtonStyle;
import com.zaldelio.android.R;
import com.taobao.uikit.extend.feature.view.TUrlImageView;

public final class PromotionFilterView
    extends com.taobao.android.searchbaseframe.widget.b_2<ViewGroup, PromotionFilterPresenter> {

  private LinearLayout container;
  private LayoutInflater inflater;

  @Override
  public final Object i0(Activity activity, ViewGroup container) {
    inflater = LayoutInflater.from(activity);
    LinearLayout linearLayout = new LinearLayout(activity);
    // The row is 45dp high, matches the parent's width and keeps 10dp free on the right.
    linearLayout.setLayoutParams(
        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ChameleonDimens.dpToPx(45.0F)));
    linearLayout.setOrientation(LinearLayout.HORIZONTAL);
    linearLayout.setPadding(0, 0, ChameleonDimens.dpToPx(10.0F), 0);
    this.container = linearLayout;
    return this.container;
  }

  protected final void renderButtons(@NonNull PromotionFilterBean bean) {
    if (!PromotionFilterBean.SINGLE.equals(bean.type)) {
      i1().l().c("PromotionFilterView", "not single mode");
      container.setVisibility(View.GONE);
      return;
    }
    container.setVisibility(View.VISIBLE);
    // At most three buttons are drawn, even if the bean holds more.
    for (int i = 0, s = bean.buttons.size(); i < s && i < 3; i++) {
      View view = container.getChildAt(i);
      PromotionButtonBean buttonBean = bean.buttons.get(i);
      int height = ChameleonDimens.dpToPx(15.0F);
      View root;
      if (view == null) {
        root = inflater.inflate(R.layout.las_promotion_filter_button, container, false);
      } else {
        root = view;
      }
      View button = root.findViewById(R.id.button);
      TextView preText = root.findViewById(R.id.preText);
      TextView replaceText = root.findViewById(R.id.replaceText);
      TextView postText = root.findViewById(R.id.postText);
      TUrlImageView image = root.findViewById(R.id.img);
      // A new listener is set on each render, so a reused view always reports its current index.
      button.setOnClickListener(new ButtonClickListener(this, i));
      // Visibility, sizes and image state are reset first, because a reused child still carries
      // the state of its last render.
      preText.setVisibility(View.VISIBLE);
      replaceText.setVisibility(View.VISIBLE);
      postText.setVisibility(View.VISIBLE);
      image.setVisibility(View.GONE);
      // bindImage may have resized replaceText to the image's size on an earlier render, so it
      // goes back to wrap content here.
      ViewGroup.LayoutParams replaceLayoutParams = replaceText.getLayoutParams();
      if (replaceLayoutParams != null) {
        replaceLayoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        replaceLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
      }
      Drawable buttonBackground = button.getBackground();
      GradientDrawable drawable;
      // The existing background is reused when it is a GradientDrawable; otherwise a new one is
      // built and set below.
      if (buttonBackground instanceof GradientDrawable) {
        drawable = (GradientDrawable) buttonBackground;
      } else {
        drawable = new GradientDrawable();
      }
      drawable.setCornerRadius(ChameleonDimens.dpToPx(22.0F));
      PromotionButtonStyle style;
      if (buttonBean.selected) {
        style = buttonBean.selectedStyle;
      } else {
        style = buttonBean.normalStyle;
      }
      drawable.setStroke(ChameleonDimens.dpToPx(1.0F), style.boarderColor);
      drawable.mutate();
      drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
      // A gradient is drawn only when both start and end colors are nonzero; otherwise
      // backgroundColor goes at both ends, which gives a solid fill.
      if (style.startColor != 0 && style.endColor != 0) {
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[] {style.startColor, style.endColor});
      } else {
        int solidColor = style.backgroundColor;
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[] {solidColor, solidColor});
      }
      button.setBackground(drawable);
      preText.setTextColor(style.textColor);
      postText.setTextColor(style.textColor);
      replaceText.setTextColor(style.replaceColor);
      // With no title, the button shows only the image and has no text placeholder.
      if (TextUtils.isEmpty(style.title)) {
        preText.setVisibility(View.GONE);
        replaceText.setVisibility(View.GONE);
        postText.setVisibility(View.GONE);
        bindImage(height, image, style, null);
      } else {
        // The first occurrence of replaceText splits the title. Example: title "Save 20 today" and
        // replaceText "20" give index 5, prefix "Save " and suffix " today".
        boolean findReplaceText =
            !TextUtils.isEmpty(style.replaceText) && style.title.indexOf(style.replaceText) != -1;
        replaceText.setVisibility(findReplaceText ? View.VISIBLE : View.GONE);
        postText.setVisibility(findReplaceText ? View.VISIBLE : View.GONE);
        if (findReplaceText) {
          int index = style.title.indexOf(style.replaceText);
          String prefix = style.title.substring(0, index);
          String suffix = style.title.substring(index + style.replaceText.length());
          preText.setText(prefix);
          postText.setText(suffix);
          replaceText.setText(style.replaceText);
          bindImage(height, image, style, replaceText);
        } else {
          // Without a match the whole title goes in preText, and the image stays hidden.
          preText.setText(style.title);
        }
        // s counts every button in the bean, not just the three drawn.
        if (s > 1) {
          float fontSize = ChameleonDimens.dpToPx(10.0F);
          preText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
          replaceText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
          postText.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        }
      }
      // Only newly inflated views are added; reused ones are already in the container.
      if (view == null) {
        container.addView(root);
      }
    }
    // Children past the bean's button count are removed from the end when the list has shrunk
    // since the last render.
    for (int i = container.getChildCount() - 1; i >= bean.buttons.size(); i--) {
      container.removeViewAt(i);
    }
  }

  private static void bindImage(
      int height,
      TUrlImageView image,
      PromotionButtonStyle style,
      TextView placeholderView
  ) {
    // Nothing is bound without a URL and both sizes, which also keeps the division below from
    // using a zero height.
    if (TextUtils.isEmpty(style.img) || style.imgHeight == 0 || style.imgWidth == 0) {
      return;
    }
    ViewGroup.LayoutParams imageLayoutParams = image.getLayoutParams();
    imageLayoutParams.height = height;
    // Width keeps the image's aspect ratio at the given height. Example: at 45px high, a 120 by 40
    // image gets 45 * 120 / 40 = 135px.
    imageLayoutParams.width = (int) ((height * (float) style.imgWidth) / style.imgHeight);
    image.setVisibility(View.VISIBLE);
    image.l(new ImageSuccessListener(placeholderView, image));
    image.e(new ImageFailListener(image));
    // The same URL already loaded successfully: hide the text placeholder right away.
    String oldUrl = image.getImageUrl();
    boolean hasImage =
        !TextUtils.isEmpty(oldUrl)
            && TextUtils.equals(oldUrl, style.img)
            && image.getTag() != null
            && (boolean) image.getTag();
    if (hasImage && placeholderView != null) {
      placeholderView.setVisibility(View.GONE);
    }
    image.setImageUrl(style.img);
    if (placeholderView == null) {
      return;
    }
    // These layout params are changed in place; renderButtons undoes this on the next render by
    // resetting replaceText to wrap content.
    ViewGroup.LayoutParams textLayoutParams = placeholderView.getLayoutParams();
    textLayoutParams.height = imageLayoutParams.height;
    textLayoutParams.width = imageLayoutParams.width;
  }

  /**
   * Returns the row built by i0, or null before i0 has run.
   */
  public final ViewGroup getView() {
    return this.container;
  }

  public final void hide() {
    container.setVisibility(View.GONE);
  }
}
