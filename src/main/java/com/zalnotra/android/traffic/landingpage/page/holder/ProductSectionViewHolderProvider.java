/*
 * Creates and binds two-row product cards in a landing-page section list. createViewHolder
 * inflates one layout and wraps it in a CostTimeFrameLayout only while NativeLpPage.isDebug is
 * set. ProductHolderTwoRow.onBindData stores the RecommendProductBean as model and fills the
 * image, discount, title, prices and reviews, then calls resetData. resetData rebuilds the sold
 * count and the benefit badge row, reusing or creating child views through setupBadge. A click
 * opens the item URL and an attach sends an exposure event; each reports through ItemUT only when
 * one is available.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalnotra.android.traffic.landingpage.page.NativeLpPage;
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig;
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean;
import com.zalnotra.android.traffic.landingpage.page.inface.ViewConfigAction;
import com.zalnotra.android.traffic.landingpage.page.ut.ItemUT;
import com.zalnotra.android.traffic.landingpage.page.utils.LocalConfigUtils;
import com.zalnotra.android.traffic.landingpage.page.view.CostTimeFrameLayout;
import com.zalnotra.android.uikit.view.LazRatingView;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zalnotra.easysections.SectionViewHolder;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.android.pissarro.view.RatioImageView;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;

public final class ProductSectionViewHolderProvider extends LpBaseSectionProvider<RecommendProductBean> {

  public ProductSectionViewHolderProvider(ChameleonTemplateManager chameleonTemplateManager) {
    super(5, chameleonTemplateManager);
  }

  @Override
  @NonNull
  public final SectionViewHolder createViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
    // In debug mode the holder's root is the timing frame, with the inflated layout as its only
    // child; otherwise the inflated layout is the root itself.
    if (NativeLpPage.isDebug) {
      CostTimeFrameLayout costTimeFrameLayout = new CostTimeFrameLayout(viewGroup.getContext());
      costTimeFrameLayout.addView(layoutInflater.inflate(R.layout.item_product_two_row_layout, viewGroup, false));
      costTimeFrameLayout.setRealClassName("jfy");
      return new ProductHolderTwoRow(costTimeFrameLayout);
    }
    return new ProductHolderTwoRow(layoutInflater.inflate(R.layout.item_product_two_row_layout, viewGroup, false));
  }

  public static class ProductHolderTwoRow extends IViewActionHolder implements View.OnClickListener {

    private TUrlImageView productImageView;
    private TUrlImageView discountBgView;
    private TextView discountPercentView;
    private TextView soldCountView;
    TextView titleView;
    /**
     * One builder serves every bind of this holder; onBindData clears it first, so a recycled card
     * never keeps the previous title.
     */
    final SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
    private TextView salePriceView;
    private TextView marketPriceView;
    private LazRatingView ratingView;
    private TextView reviewsCountView;
    private ViewGroup benefitContainer;

    public ProductHolderTwoRow(View itemView) {
      super(itemView);
      this.productImageView = (TUrlImageView) findViewById(R.id.product_img_iv);
      this.discountBgView = (TUrlImageView) findViewById(R.id.discount_percent_bg_iv);
      this.discountPercentView = (TextView) findViewById(R.id.discount_percent_tv);
      findViewById(R.id.content_ll);
      this.soldCountView = (TextView) findViewById(R.id.sold_mount_tv);
      this.titleView = (TextView) findViewById(R.id.title_content_tv);
      this.salePriceView = (TextView) findViewById(R.id.sale_price_tv);
      this.marketPriceView = (TextView) findViewById(R.id.market_price_tv);
      // The existing paint flags are kept and strike-through is ORed in once here, so the
      // crossed-out market price needs no work per bind.
      marketPriceView.getPaint().setFlags(marketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

      this.ratingView = (LazRatingView) findViewById(R.id.reviews_rating_rt);
      this.reviewsCountView = (TextView) findViewById(R.id.reviews_count_tv);
      this.benefitContainer = (ViewGroup) findViewById(R.id.benefit_bade_ll);
      itemView.setOnClickListener(this);
      // The white square placeholder is shown until the product image URL loads.
      productImageView.setPlaceHoldImageResId(R.drawable.laz_hp_square_white_placeholder);
      PhenixOptions options = new PhenixOptions();
      options.schedulePriority = 4;
      options.memoryCachePriority = 34;
      options.diskCachePriority = 85;
      Resources resources = itemView.getResources();
      // Only the top corners are rounded, with the radius taken from the 6dp dimension resource as
      // a pixel offset.
      options.bitmapProcessors = new BitmapProcessor[]{
              new RoundedCornersBitmapProcessor(resources.getDimensionPixelOffset(R.dimen.laz_ui_adapt_6dp)
                      , RoundedCornersBitmapProcessor.CornerType.TOP, 0)
      };
      productImageView.setPhenixOptions(options);
    }

    @Override
    public final void resetData() {
      // This precondition must hold: onBindData has already stored a RecommendProductBean in
      // model, because its fields are read without a null check.
      RecommendProductBean bean = (RecommendProductBean) model;
      ViewConfigAction configAction1 = configAction;
      // A missing config action or pdp config falls back to a default ItemConfig.Pdp, so label
      // getters are never called on null.
      ItemConfig.Pdp pdpModel = (configAction1 != null && configAction1.getPdpConfig() != null) ? configAction.getPdpConfig() : new ItemConfig.Pdp();

      int sold = com.alibaba.motu.tbrest.utils.MiscUtils.parseIntOrDefault(0, bean.itemSoldCount);
      // The sold count shows only above 100: "250" gives "250" followed by the sold label, while
      // "100" or a value parsed with the 0 fallback gets an empty string.
      setText(soldCountView, sold > 100 ? String.format("%s %s", bean.itemSoldCount, pdpModel.getSold()) : "", View.GONE);

      //badge
      ViewConfigAction configAction2 = configAction;
      ItemConfig.Pdp pdpModel2 = (configAction2 != null && configAction2.getPdpConfig() != null) ? configAction.getPdpConfig() : new ItemConfig.Pdp();

      // The row starts hidden and becomes visible only when at least one badge is set up, so an
      // item without badges leaves no gap.
      benefitContainer.setVisibility(View.GONE);
      // This is both the badge count and the next slot index, so successful badges fill positions
      // 0, 1, 2 in the order bonus, free shipping, then combo/voucher text.
      int validBadgeCount = 0;
      if (!TextUtils.isEmpty(bean.bonus)) {
        if (setupBadge(validBadgeCount, "img", bean.bonus)) {
          ++validBadgeCount;
        }
      }
      if (!TextUtils.isEmpty(bean.freeShipping)) {
        if (setupBadge(validBadgeCount, "img", bean.freeShipping)) {
          ++validBadgeCount;
        }
      }
      String flexiCombo = bean.flexiCombo;
      if (!TextUtils.isEmpty(flexiCombo) || (bean.voucherInfo != null && (!TextUtils.isEmpty(bean.voucherInfo.getPercent_amount()) || !TextUtils.isEmpty(bean.voucherInfo.getFixed_amount())))) {
        // With no voucherInfo the flexiCombo text is used as it is; a percent amount takes
        // precedence over a fixed amount.
        if (bean.voucherInfo != null) {
          if (!TextUtils.isEmpty(bean.voucherInfo.getPercent_amount())) {
            // For example, an empty combo, "10%" and off text "OFF" give " 10% OFF", with a
            // leading space because the empty part is still formatted.
            flexiCombo = String.format("%s %s %s", TextUtils.isEmpty(bean.flexiCombo) ? "" : bean.flexiCombo, bean.voucherInfo.getPercent_amount(), pdpModel2.getOffText());
          } else if (!TextUtils.isEmpty(bean.voucherInfo.getFixed_amount())) {
            // isCurrencyLeft orders the currency before or after the amount, as in "$ 5 OFF"
            // against "5 $ OFF" after the combo part.
            if (bean.isCurrencyLeft) {
              flexiCombo = String.format("%s %s %s %s", TextUtils.isEmpty(bean.flexiCombo) ? "" : bean.flexiCombo, bean.currency, bean.voucherInfo.getFixed_amount(), pdpModel2.getOffText());
            } else {
              flexiCombo = String.format("%s %s %s %s", TextUtils.isEmpty(bean.flexiCombo) ? "" : bean.flexiCombo, bean.voucherInfo.getFixed_amount(), bean.currency, pdpModel2.getOffText());
            }
          }
        }
        if (setupBadge(validBadgeCount, "text", flexiCombo)) {
          ++validBadgeCount;
        }
      }
      if (validBadgeCount > 0) {
        benefitContainer.setVisibility(View.VISIBLE);
        // setupBadge moves and reuses views but never removes them, so leftovers from earlier
        // binds are hidden here; for example, 3 children with 1 badge hides indices 1 and 2.
        if (validBadgeCount < benefitContainer.getChildCount()) {
          for (int i = validBadgeCount; i < benefitContainer.getChildCount(); ++i) {
            benefitContainer.getChildAt(i).setVisibility(View.GONE);
          }
        }
      }
    }

    @Override
    public final void onBindData(int position, Object data) {
      RecommendProductBean m = (RecommendProductBean) data;
      // model must be set before resetData runs, because resetData reads model rather than the
      // data argument.
      model = m;

      productImageView.setImageUrl(m.itemImg);

      if (com.alibaba.motu.tbrest.utils.MiscUtils.isNonZero(m.itemDiscount)) {
        discountBgView.setVisibility(View.VISIBLE);
        discountBgView.setImageUrl(LocalConfigUtils.getInstance().DISCOUNT_PERCENT_BG_URL);
        setText(discountPercentView, m.itemDiscount, View.GONE);
      } else {
        discountBgView.setVisibility(View.GONE);
        // Clearing the text keeps a recycled holder from showing the previous item's discount.
        setText(discountPercentView, "", View.GONE);
      }
      // initBadge is called on the bean before resetData reads its badge fields.
      m.initBadge();
      resetData();

      titleBuilder.clear();
      titleBuilder.append(TextUtils.isEmpty(m.itemTitle) ? "" : m.itemTitle);
      setText(titleView, titleBuilder, View.INVISIBLE);
      //span lazmall
      if (!TextUtils.isEmpty(m.lazMallBadge)) {
        // size is always 1: for a title of length L, start is L+1 and the length after inserting
        // two spaces is L+2.
        final int start = (titleBuilder.length() + 1);
        titleBuilder.insert(0, "  ");
        final int size = titleBuilder.length() - start;

        //lazmall icon
        com.taobao.phenix.intf.e_2 request = Phenix.instance().load(m.lazMallBadge);
        // The badge image request gets a ProductTwoRowSpanListener built from this holder and size
        // through I, and a SilentFailListenerTwo through l, and only then does fetch run.
        request.I(new ProductTwoRowSpanListener(this, size));
        request.l(new SilentFailListenerTwo());
        request.fetch();
      }
      // Currency placement follows isCurrencyLeft, for example "$ 12.00" against "12.00 $".
      if (m.isCurrencyLeft) {
        setText(salePriceView, TextUtils.isEmpty(m.itemDiscountPrice) ? ""
                : String.format("%s %s", m.currency, m.itemDiscountPrice), View.GONE);
        // TextUtils.equals treats two nulls as equal, so a missing discount price with a missing
        // price also hides the market price.
        if (TextUtils.equals(m.itemDiscountPrice, m.itemPrice)) {
          marketPriceView.setVisibility(View.GONE);
        } else {
          marketPriceView.setVisibility(View.VISIBLE);
          setText(marketPriceView, TextUtils.isEmpty(m.itemPrice) ? ""
                  : String.format("%s %s", m.currency, m.itemPrice), View.GONE);
        }
      } else {
        setText(salePriceView, TextUtils.isEmpty(m.itemDiscountPrice) ? ""
                : String.format("%s %s", m.itemDiscountPrice, m.currency), View.GONE);
        if (TextUtils.equals(m.itemDiscountPrice, m.itemPrice)) {
          marketPriceView.setVisibility(View.GONE);
        } else {
          marketPriceView.setVisibility(View.VISIBLE);
          setText(marketPriceView, TextUtils.isEmpty(m.itemPrice) ? ""
                  : String.format("%s %s", m.itemPrice, m.currency), View.GONE);
        }
      }
      //reviews
      if (!TextUtils.isEmpty(m.itemReviews)) {
        ratingView.setVisibility(View.VISIBLE);
        reviewsCountView.setVisibility(View.VISIBLE);
        ratingView.setRating(com.alibaba.motu.tbrest.utils.MiscUtils.parseFloatSafe(m.itemRatingScore));
        setText(reviewsCountView, String.format("(%s)", m.itemReviews), View.GONE);
      } else {
        ratingView.setVisibility(View.GONE);
        reviewsCountView.setVisibility(View.GONE);
      }
    }

    @Override
    public void onClick(View v) {
      RecommendProductBean bean = (RecommendProductBean) model;
      String url = bean.itemUrl;
      // A click on an item without a URL does nothing at all and is not tracked.
      if (TextUtils.isEmpty(url)) {
        return;
      }
      // Tracking is optional: with no ItemUT the click is not reported and spm is appended as an
      // empty string.
      ItemUT iut = (ItemUT) getUtAction(ItemUT.class);
      if (iut != null) iut.sendClick(getPageName(), getUrl(), bean, bean.sectionPosition);
      Bundle extras = new Bundle();
      // The image URL rides along as an extra for the opened page.
      extras.putString("main_item_image", bean.itemImg);
      Dragon dragon = Dragon.fromUrl(v.getContext(), url);
      dragon.appendQueryParameter("spm",
              iut == null ? "" : iut.getSpm(bean.sectionPosition));
      // The navigation built from the URL gets the spm parameter, then the extras bundle, and
      // start launches it.
      Dragon extraDragon = (Dragon) dragon.thenExtra();
      extraDragon.putExtras(extras);
      extraDragon.start();
    }

    @Override
    public final void onViewAttachedToWindow() {
      super.onViewAttachedToWindow();
      // An exposure is sent every time this callback runs, and only when an ItemUT is available,
      // after the base handling.
      ItemUT iut = (ItemUT) getUtAction(ItemUT.class);
      if (iut != null) {
        RecommendProductBean bean = (RecommendProductBean) model;
        iut.sendExposure(getPageName(), getUrl(), bean, bean.sectionPosition);
      }
    }

    // Reuses a badge view of the given type (moved to startIndex) or creates one, then fills it; returns whether it was set up.
    private boolean setupBadge(int startIndex, String type, String value) {
      // An empty type or value returns false, so the caller does not advance its slot index.
      if (TextUtils.isEmpty(type) || TextUtils.isEmpty(value)) {
        return false;
      }
      View iconView = null;
      // The count is read before any move; a remove followed by an add leaves the number of
      // children the same, so it stays valid.
      int count = benefitContainer.getChildCount();
      // The search starts at startIndex so views already placed by earlier badges in this pass are
      // not taken; for example, [img, text, img] with startIndex 1 and type img moves the last
      // child to give [img, img, text].
      if (benefitContainer.getChildCount() > startIndex) {
        if (type.equals("img")) {
          for (int itemIndex = startIndex; itemIndex < count; ++itemIndex) {
            View child = benefitContainer.getChildAt(itemIndex);
            if (child instanceof ImageView) {
              iconView = child;
              benefitContainer.removeView(iconView);
              benefitContainer.addView(iconView, startIndex);
              break;
            }
          }
        } else if (type.equals("text")) {
          for (int itemIndex = startIndex; itemIndex < count; ++itemIndex) {
            View child = benefitContainer.getChildAt(itemIndex);
            if (child instanceof TextView) {
              iconView = child;
              benefitContainer.removeView(iconView);
              benefitContainer.addView(iconView, startIndex);
              break;
            }
          }
        }
      }
      if (iconView != null) {
        // Reused views may have been hidden by resetData's leftover loop or by ImageFailListener,
        // so they are shown again.
        iconView.setVisibility(View.VISIBLE);
      }
      if (type.equals("img")) {
        final RatioImageView imageView;
        if (iconView == null) {
          imageView = new RatioImageView(itemView.getContext());
          // A new image badge is a fixed 14dp high with wrap-content width; ImageSuccessListener
          // later sets its ratio from the bitmap.
          imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, itemView.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_14dp)));
          imageView.setScaleType(ImageView.ScaleType.FIT_XY);
          benefitContainer.addView(imageView, startIndex);
        } else {
          imageView = (RatioImageView)iconView;
        }
        // The old drawable is cleared so a reused badge does not show the previous image while the
        // new one loads.
        imageView.setImageDrawable(null);
        com.taobao.phenix.intf.e_2 request = Phenix.instance().load(value);
        // Success and failure listeners are bound to this view before fetch, so the load result
        // lands on the badge in this slot.
        request.I(new ImageSuccessListener(imageView));
        request.l(new ImageFailListener(imageView));
        request.fetch();
      } else if(type.equals("text")) {
        final TextView tv;
        if (null == iconView) {
          // A new text badge is styled once here: a px size from the 10dp dimension, one centered
          // line with an end ellipsis, and the badge background.
          tv = new FontTextView(itemView.getContext());
          iconView = tv;
          iconView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
          iconView.setBackgroundResource(R.drawable.bg_native_lp_badge_item);

          tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconView.getResources().getDimensionPixelSize(R.dimen.laz_ui_adapt_10dp));
          tv.setGravity(Gravity.CENTER);
          tv.setMaxLines(1);
          tv.setEllipsize(TextUtils.TruncateAt.END);

          tv.setTextColor(Color.parseColor("#fe4960"));
          // 4dp of horizontal padding is converted to pixels, for example 12px at a density of
          // 3.0.
          int paddingHor = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, iconView.getResources().getDisplayMetrics());
          iconView.setPadding(paddingHor, 0, paddingHor, 0);
          benefitContainer.addView(iconView, startIndex);
        } else {
          tv = (TextView)iconView;
        }
        tv.setText(value);
      } else {
        // For any other type the search finds nothing, so no view is moved or added before false
        // is returned.
        return false;
      }
      return true;
    }
  }
}
