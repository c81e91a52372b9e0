/*
 * Builds and restyles bottom bar tabs. createBottomTabView picks a layout by renderType and fills
 * whichever icon, selected icon, text and logo views that layout has. For the store home page it
 * shows the logo in place of the icon and text. BottomTabHolder later looks up the same view ids
 * on a created tab and switches it between its selected and unselected looks. Each step checks for
 * null the views it touches, so a layout does not need every id.
 */
package com.zalnotra.shop.views;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.shop.entry.BottomTab;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.b_2;

public final class BottomTabViews {

  public static View createBottomTabView(Context context, BottomTab bottomTab) {
    View rootView = null;

    // Only renderType 1, 2 and 5 have a layout; any other value returns null without inflating
    // anything.
    switch (bottomTab.renderType) {
      case 1:
        rootView = LayoutInflater.from(context).inflate(R.layout.laz_shop_bottom_bar_item_1, null);
        break;
      case 2:
        rootView = LayoutInflater.from(context).inflate(R.layout.laz_shop_bottom_bar_item_2, null);
        break;
      case 5:
        rootView = LayoutInflater.from(context).inflate(R.layout.laz_shop_bottom_bar_item_5, null);
        break;
    }

    if (rootView == null) {
      return null;
    }

    TUrlImageView iconImageView = rootView.findViewById(com.facebook.R.id.icon);
    FontTextView textView = rootView.findViewById(com.facebook.R.id.text);
    FontTextView quantityTextView = rootView.findViewById(R.id.quantity);
    TUrlImageView selectedIconView = rootView.findViewById(R.id.selected_icon);
    TUrlImageView imgLogoView = rootView.findViewById(R.id.bottom_bar_logo);
    View imgLogoBgView = rootView.findViewById(R.id.bottom_bar_logo_bg);

    String icon = bottomTab.iconUrl;
    String text = bottomTab.text;

    if (iconImageView != null && !TextUtils.isEmpty(icon)) {
      iconImageView.setImageUrl(icon);
    }

    if (selectedIconView != null && !TextUtils.isEmpty(bottomTab.selectedIcon)) {
      selectedIconView.setImageUrl(bottomTab.selectedIcon);
    }

    if (textView != null && !TextUtils.isEmpty(text)) {
      // A null or unparsable textColor makes Color.parseColor throw; the error is ignored and the
      // layout's own colour stays.
      try {
        textView.setTextColor(Color.parseColor(bottomTab.textColor));
      }
      catch (Exception e) {
      }
      textView.setText(text);
      // Text is filled in and shown; the store home logo or the selected state may hide it again.
      textView.setVisibility(View.VISIBLE);
    }

    if (imgLogoView != null) {
      // Uses selectedIcon first, then iconUrl, and an empty string when both are empty.
      String imgLogoUrl =  !TextUtils.isEmpty(bottomTab.selectedIcon) ? bottomTab.selectedIcon : (TextUtils.isEmpty(icon) ? "" : icon);
      imgLogoView.setImageUrl(imgLogoUrl);

      // Only the page name "store_hp" shows the logo and its background, and the icon and text are
      // hidden only when both of them exist.
      if ("store_hp".equals(bottomTab.pageName)) {
        imgLogoView.setVisibility(View.VISIBLE);
        imgLogoBgView.setVisibility(View.VISIBLE);

        PhenixOptions options = new PhenixOptions();
        options.bitmapProcessors = new BitmapProcessor[]{new b_2(0)};
        imgLogoView.setPhenixOptions(options);

        if (iconImageView != null && textView != null) {
          iconImageView.setVisibility(View.GONE);
          textView.setVisibility(View.GONE);
        }
      }
    }
    return rootView;
  }

  /**
   * Holds the views of a tab made by createBottomTabView. With a null view every field stays null,
   * so setSelectedState changes nothing.
   */
  public static final class BottomTabHolder {

    View root;
    TUrlImageView icon;
    FontTextView text;
    TUrlImageView selectedIcon;
    TUrlImageView bottomBarLogo;
    View bottomBarLogoBg;

    public BottomTabHolder(View view) {
      if (view == null) {
        return;
      }
      root = view;
      icon = view.findViewById(com.facebook.R.id.icon);
      text = view.findViewById(com.facebook.R.id.text);
      FontTextView quantity = view.findViewById(R.id.quantity);
      selectedIcon = view.findViewById(R.id.selected_icon);
      bottomBarLogo = view.findViewById(R.id.bottom_bar_logo);
      bottomBarLogoBg = view.findViewById(R.id.bottom_bar_logo_bg);
    }

    /**
     * Selecting swaps in the selected icon. For a tab with a logo it shows the logo and its
     * background and hides the icon and text, then sets the promotion text colour. Deselecting
     * swaps back to the plain icon and the secondary colour. A logo tab then hides the logo and
     * background and shows the icon, so its text stays hidden in both states.
     */
    public final void setSelectedState(boolean state) {
      if (state) {
        if (icon != null && selectedIcon != null) {
          selectedIcon.setVisibility(View.VISIBLE);
          icon.setVisibility(View.GONE);
        }
        if (bottomBarLogo != null && text != null && icon != null) {
          bottomBarLogo.setVisibility(View.VISIBLE);
          if (bottomBarLogoBg != null) {
            bottomBarLogoBg.setVisibility(View.VISIBLE);
          }
          icon.setVisibility(View.GONE);
          text.setVisibility(View.GONE);
        }

        if (text != null) {
          // root is non-null whenever text is, because both are set only when the view is
          // non-null.
          text.setTextColor(root.getContext().getResources().getColor(R.color.colour_promotion_info));
        }
      } else {
        if (icon != null && selectedIcon != null) {
          selectedIcon.setVisibility(View.GONE);
          icon.setVisibility(View.VISIBLE);
        }
        if (text != null) {
          text.setTextColor(root.getContext().getResources().getColor(R.color.colour_secondary_info));
        }
        if (bottomBarLogo != null && text != null && icon != null) {
          bottomBarLogo.setVisibility(View.GONE);
          if (bottomBarLogoBg != null) {
            bottomBarLogoBg.setVisibility(View.GONE);
          }
          icon.setVisibility(View.VISIBLE);
          text.setVisibility(View.GONE);
        }
      }
    }
  }
}
