/*
 * Renders the last bottom-bar section of skuComponents as the main action button of a SKU panel,
 * choosing its label, colours, background and pageType from the section type, displayScope and
 * bottomType. Each refresh first binds the other action, then styles the main one, recomputes its
 * enabled state and margins, and installs one-shot layout and click listeners. The click listener
 * opens jumpURL for productDetail and forwards pageType, utKey and tracking to clickListener.
 * skuComponents, displayScope, bottomType, inSkuPage and clickListener are inherited state that
 * must be set before refresh() is called.
 */
package com.zalnotra.android.sku.bottombar;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.content.res.ResourcesCompat;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.sku.helper.SectionHelper;
import com.zalnotra.android.sku.model.SkuComponentsModel;
import com.zalnotra.core.utils.FontHelper;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;

public final class SkuPanelBottomBar extends AbsMainBottomBar {

  @Override
  public int getBottomBarResLayoutId() {
    return R.layout.sku_panel_bottom_bar_for_sku;
  }

  public SkuPanelBottomBar(Context context) {
    super(context);
  }

  @Override
  public final void refresh() {
    // With no sections the bar is hidden and nothing else is touched; this check also guarantees
    // the list is nonempty for the size - 1 lookup below.
    if (skuComponents == null || CollectionUtils2.isEmpty(skuComponents.bottomBar)) {
      setVisibility(GONE);
      return;
    }

    setVisibility(VISIBLE);

    // Other actions are bound first; the main-scope buyNow branch binds them a second time with
    // the buy-now flag raised.
    bindOtherAction();

    if (inSkuPage) {
      dividerView.setVisibility(GONE);
    } else {
      dividerView.setVisibility(VISIBLE);
    }
    actionsContainer.setVisibility(VISIBLE);

    // 取最后一个section 为主要的显示内容
    int size = skuComponents.bottomBar.size();
    SectionModel sectionModel = skuComponents.bottomBar.get(size - 1);
    final String utKey = sectionModel.getData().getString("utKey");
    final String title = sectionModel.getData().getString("title");
    final String subtitle = sectionModel.getData().getString("subtitle");
    final String type = sectionModel.getType();
    final JSONObject tracking = sectionModel.tracking;
    mainActionView.setText(title);
    mainActionView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    mainActionContainer.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
    // The typeface is reset on every refresh because the presale branch may switch it to a normal
    // typeface.
    mainActionView.setTypeface(FontHelper.getCurrentTypeface(getContext(), FontHelper.STYLE_SEMI_BOLD));
    // Only the addToWishList branch shows the badge, so it is hidden here first to stop a badge
    // from an earlier refresh from lingering.
    wishlistBadge.setVisibility(GONE);

    // 拼团场景下，需要对按钮文案重新设置
    if (TextUtils.equals(this.displayScope, "joinStrangerGroupBuy")
            && (SectionHelper.containsSection("groupBuy", skuComponents.bottomBar) ||
              SectionHelper.containsSection("joinGroup", skuComponents.bottomBar) ||
              SectionHelper.containsSection("inviteFriends", skuComponents.bottomBar))) {
      mainActionView.setText(getResources().getString(R.string.pdp_static_group_buy_join_group));
      pageType = "joinStrangerGroupBuy";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);
    } else if (TextUtils.equals("confirm", type)) {
      pageType = "confirm";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);
    } else if (bottomType == 433 && TextUtils.equals("remindMe", type)) {
      mainActionView.setText(getResources().getString(R.string.pdp_static_sku_confirm));
      pageType = "remindMe";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);
    } else if (TextUtils.equals("addToCart", type)) {
      pageType = "addToCart";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);
    } else if (TextUtils.equals("addToWishList", type)) {
      pageType = "addToWishList";
      wishlistBadge.setVisibility(VISIBLE);
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_text_a2w_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2wishlist_bg);

    } else if (TextUtils.equals("remindMe", type)) {
      pageType = "remindMe";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);

      if (!TextUtils.isEmpty(subtitle)) {
        String content = title + "\r\n" + subtitle;
        SpannableString span = new SpannableString(content);
        // The span starts at the end of the title, so it shrinks the line break and subtitle to
        // 70%: title "Notify" and subtitle "Soon" give content of length 12 with the span over
        // 6..12.
        span.setSpan(new RelativeSizeSpan(0.7f), title.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mainActionView.setText(span);
      }
    } else if (TextUtils.equals("inviteFriends", type)) {
      pageType = "inviteFriends";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);
    } else if (TextUtils.equals("groupBuy", type)) {
      pageType = "groupBuy";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);

      if (!TextUtils.isEmpty(subtitle)) {
        String content = title + "\r\n" + subtitle;
        SpannableString span = new SpannableString(content);
        // Same two-line layout as remindMe, but the subtitle is only reduced to 92%.
        span.setSpan(new RelativeSizeSpan(0.92f), title.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mainActionView.setText(span);
      }
    } else if (TextUtils.equals("joinGroup", type)) {
      pageType = "joinGroup";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);

      if (!TextUtils.isEmpty(subtitle)) {
        String content = title + "\r\n" + subtitle;
        SpannableString span = new SpannableString(content);
        span.setSpan(new RelativeSizeSpan(0.92f), title.length(), content.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mainActionView.setText(span);
      }
    } else if (TextUtils.equals(type, "disable")) {
      pageType = "disable";
      mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_not_in_wishlist_text_color, null));
      mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_soldout_bg);
      mainActionView.setEnabled(false);
      mainActionView.setClickable(false);
      mainActionContainer.setEnabled(false);
      mainActionContainer.setClickable(false);
    } else if (!TextUtils.equals(this.displayScope, "main") || !TextUtils.equals("buyNow", type)) {
      if (TextUtils.equals("presale", type)) {
        mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
        pageType = "presale";
        mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_presale_bg);

        if (!TextUtils.isEmpty(subtitle)) {
          // With a subtitle, the whole text drops to a normal typeface and only the range
          // 0..title.length() is bolded, so the subtitle stays regular.
          mainActionView.setTypeface(FontHelper.getCurrentTypeface(getContext(), Typeface.NORMAL));
          String content = title + "\r\n" + subtitle;
          SpannableString span = new SpannableString(content);
          span.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
          mainActionView.setText(span);
        }
      } else if (TextUtils.equals("sold_out", type)) {
        pageType = "sold_out";
        mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_not_in_wishlist_text_color, null));
        mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_soldout_bg);
      } else if (TextUtils.equals("confirm", type)) {
        pageType = "confirm";
        mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
        mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);
      } else if (TextUtils.equals("productDetail", type)) {
        pageType = "productDetail";
        mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
        mainActionContainer.setBackgroundResource(R.drawable.pdp_bm_a2c_bg);
      }else {
        mainActionView.setTextColor(ResourcesCompat.getColor(getResources(), R.color.pdp_bottom_add_to_cart_text_color, null));
        pageType = "";
        mainActionView.setVisibility(GONE);
        mainActionContainer.setVisibility(GONE);
        actionsContainer.setWeightSum(1.0f);
      }
    } else {
      // The buy-now flag is raised only around this second bindOtherAction call, so the other
      // action is rebound in buy-now mode and later bindings go back to the default.
      setShowBuyNow(true);
      bindOtherAction();
      setShowBuyNow(false);
      mainActionContainer.setVisibility(GONE);
      // The main action is gone, so the other action gets no end margin and the container's weight
      // sum drops to 1.
      setMarginEndOfOtherAction(0);
      actionsContainer.setWeightSum(1.0f);
    }

    // Recomputed on every refresh so that views disabled by an earlier "disable" section become
    // usable again when the type changes.
    mainActionView.setEnabled(!TextUtils.equals(type, "disable"));
    mainActionView.setClickable(!TextUtils.equals(type, "disable"));
    mainActionContainer.setEnabled(!TextUtils.equals(type, "disable"));
    mainActionContainer.setClickable(!TextUtils.equals(type, "disable"));

    // 文案超过两行时只显示标题
    mainActionView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
      @Override
      public void onGlobalLayout() {
        // The listener removes itself on its first callback, so the check runs once per refresh,
        // after the text is laid out.
        mainActionView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        // If title plus subtitle wraps past two lines, the spanned text is replaced by the plain
        // title.
        if (mainActionView.getLineCount() > 2) {
          mainActionView.setText(title);
        }
      }
    });

    mainActionView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        // productDetail opens its jumpURL, if one is set, and still falls through to the listener
        // call below.
        if (TextUtils.equals("productDetail", type)) {
          String jumpUrl = sectionModel.getData().getString("jumpURL");
          if (!TextUtils.isEmpty(jumpUrl)) {
            Dragon.fromUrl(getContext(), jumpUrl).start();
          }
        }
        // pageType is read from the field at click time, while type, utKey and tracking are
        // captured from this refresh.
        if (skuComponents != null && clickListener != null && !TextUtils.isEmpty(pageType)) {
          clickListener.onBottomBarClick(pageType, utKey, tracking);
        }
      }
    });

    // 在此调整下 margin
    try {
      // The cast throws if the container's parent does not use LinearLayout params; the empty
      // catch then leaves the margins unchanged.
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) actionsContainer.getLayoutParams();
      // Margins are 12dp at start and end and 5dp above and below.
      layoutParams.setMarginStart(DimenUtils.dpToPx(12f));
      layoutParams.setMarginEnd(DimenUtils.dpToPx(12f));
      layoutParams.topMargin = DimenUtils.dpToPx(5f);
      layoutParams.bottomMargin = DimenUtils.dpToPx(5f);
    } catch (Exception e) {

    }

  }

}
