/*
 * Supplies the view holder that renders one similar-product card: an image with rounded top
 * corners, a discount label, a title with an optional badge image, sale and struck-through market
 * prices, a rating and a sold count, plus opening the product URL on tap. The provider inflates
 * one layout per holder and wraps it in a CostTimeFrameLayout when NativeLpPage.isDebug is set.
 * onBindData stores the bean in model, fills the views and then calls resetData, which reads model
 * and the Pdp config from configAction to build the sold text. Taps and window attachment each
 * report the item through SimilarItemUT when that action is available.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.motu.tbrest.utils.MiscUtils;
import com.zalnotra.android.traffic.landingpage.page.NativeLpPage;
import com.zalnotra.android.traffic.landingpage.page.bean.ItemConfig;
import com.zalnotra.android.traffic.landingpage.page.bean.RecommendProductBean;
import com.zalnotra.android.traffic.landingpage.page.bean.SimilarProductBean;
import com.zalnotra.android.traffic.landingpage.page.ut.SimilarItemUT;
import com.zalnotra.android.traffic.landingpage.page.view.CostTimeFrameLayout;
import com.zalnotra.android.uikit.view.LazRatingView;
import com.zalnotra.android.uikit.view.image.PhenixOptions;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.easysections.SectionViewHolder;
import com.zalnotra.nav.Dragon;
import com.zaldelio.android.R;
import com.taobao.phenix.bitmap.BitmapProcessor;
import com.taobao.phenix.compat.effects.RoundedCornersBitmapProcessor;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;

public final class SimilarViewHolderProvider extends LpBaseSectionProvider<SimilarProductBean> {
  public SimilarViewHolderProvider(ChameleonTemplateManager chameleonTemplateManager) {
    super(1, chameleonTemplateManager);
  }

  @NonNull
  @Override
  public SectionViewHolder createViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup recyclerView) {
    if (NativeLpPage.isDebug) {
      // In debug builds the card sits inside a CostTimeFrameLayout labelled "similar", and the
      // holder is built on that frame instead of on the inflated view.
      CostTimeFrameLayout frameLayout = new CostTimeFrameLayout(recyclerView.getContext());
      View v = inflater.inflate(R.layout.item_product_similar_layout, recyclerView, false);
      frameLayout.addView(v);
      frameLayout.setRealClassName("similar");
      return new SimilarHolderTwoRow(frameLayout);
    } else {
      return new SimilarHolderTwoRow(
        inflater.inflate(R.layout.item_product_similar_layout, recyclerView, false));
    }
  }


  public static class SimilarHolderTwoRow extends IViewActionHolder implements View.OnClickListener {

    /**
     * Replaced on every resetData, either by the config from configAction or by a default Pdp, so
     * getSold is never called on null after a bind.
     */
    private ItemConfig.Pdp pdpConfig = null;

    /**
     * Reused across binds and cleared at the start of each one, so the title never carries text
     * from an earlier product.
     */
    final SpannableStringBuilder titleBuilder = new SpannableStringBuilder();
    private TextView discountView;
    private TextView soldView;
    TextView titleView;
    private TextView salePriceView;
    private TextView marketPriceView;
    private LazRatingView ratingView;
    private TUrlImageView productImage;

    public SimilarHolderTwoRow(View itemView) {
      super(itemView);
      productImage = (TUrlImageView) findViewById(R.id.product_img_iv);
      discountView = (TextView) findViewById(R.id.discount_percent_tv);
      findViewById(R.id.content_ll);
      soldView = (TextView) findViewById(R.id.sold_mount_tv);
      titleView = (TextView) findViewById(R.id.title_content_tv);
      // The title is limited to a single line here, once for the holder's lifetime, not on each
      // bind.
      titleView.setMaxLines(1);
      salePriceView = (TextView) findViewById(R.id.sale_price_tv);
      marketPriceView = (TextView) findViewById(R.id.market_price_tv);
      // The strike-through flag is added to the paint once here, so every market price this holder
      // shows is drawn crossed out.
      marketPriceView.getPaint().setFlags(marketPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
      ratingView = (LazRatingView) findViewById(R.id.reviews_rating_rt);
      TextView reviewsCountView = (TextView) findViewById(R.id.reviews_count_tv);
      // The review count view is hidden for good; only the star rating is ever shown.
      reviewsCountView.setVisibility(View.GONE);
      ViewGroup badgeViewLayout = (ViewGroup) findViewById(R.id.benefit_bade_ll);
      itemView.setOnClickListener(this);
      productImage.setPlaceHoldImageResId(R.drawable.laz_hp_square_white_placeholder);
      PhenixOptions phenixOptions = new PhenixOptions();
      phenixOptions.schedulePriority = 4;
      phenixOptions.memoryCachePriority = 34;
      phenixOptions.diskCachePriority = 85;


      // Only the top corners of the product image are rounded, using the laz_ui_adapt_6dp
      // dimension as the radius.
      RoundedCornersBitmapProcessor roundedCornersBitmapProcessor = new RoundedCornersBitmapProcessor(itemView.getResources().getDimensionPixelOffset(R.dimen.laz_ui_adapt_6dp),
        RoundedCornersBitmapProcessor.CornerType.TOP,
        0);
      phenixOptions.bitmapProcessors = new BitmapProcessor[] { roundedCornersBitmapProcessor };
      productImage.setPhenixOptions(phenixOptions);
    }

    @Override
    public final void resetData() {
      // The Pdp config from configAction is used when present; otherwise a fresh default Pdp
      // stands in.
      if (configAction != null && configAction.getPdpConfig() != null) {
        pdpConfig = configAction.getPdpConfig();
      } else {
        pdpConfig = new ItemConfig.Pdp();
      }
      // Requires onBindData to have set model first, because the cast and the itemSoldCount read
      // below depend on it.
      RecommendProductBean rem = (SimilarProductBean) model;
      // A count that is missing or not a number parses to 0, so the sold text appears only above
      // 100: "250" with a sold label of "sold" gives "250 sold", while "80" or "abc" gives "", and
      // setText receives View.GONE.
      String soldText = MiscUtils.parseIntOrDefault(0, rem.itemSoldCount) > 100
          ? String.format("%s %s", rem.itemSoldCount, pdpConfig.getSold())
          : "";
      setText(soldView, soldText, View.GONE);
    }

    @Override
    public final void onBindData(int position, Object data) {
      // model is assigned first, because onClick, onViewAttachedToWindow and the resetData call at
      // the end all read it.
      SimilarProductBean product = (SimilarProductBean) data;
      model = product;
      productImage.setImageUrl(product.itemImg);

      // The discount is shown only when MiscUtils.isNonZero accepts itemDiscountPercent; otherwise
      // an empty string goes to setText along with View.GONE.
      setText(discountView,
          MiscUtils.isNonZero(product.itemDiscountPercent) ? product.itemDiscountPercent : "",
          View.GONE);
      product.initBadge();

      titleBuilder.clear();
      titleBuilder.append(TextUtils.isEmpty(product.itemTitle) ? "" : product.itemTitle);
      setText(titleView, titleBuilder, View.INVISIBLE);
      // When a badge URL is present, two spaces are inserted at the front of the title and the
      // badge image is loaded through Phenix. The listener is given this holder and the value of
      // badgeEnd minus badgeStart.
      if (!TextUtils.isEmpty(product.lazMallBadge)) {
        int badgeStart = titleBuilder.length()+1;
        titleBuilder.insert(0, "  ");
        int badgeEnd = titleBuilder.length();

        PhenixCreator request = Phenix.instance().load(product.lazMallBadge);
        request.I(new SimilarTwoRowSpanListener(this, badgeEnd - badgeStart));
        request.l(new SilentFailListenerThree());
        request.fetch();
      }

      // isCurrencyLeft decides the currency's side: with currency "RM" and price "12.90", the left
      // branch gives "RM 12.90" and the other branch gives "12.90 RM".
      if (product.isCurrencyLeft) {
        setText(salePriceView, TextUtils.isEmpty(product.itemDiscountPrice) ? "" : String.format("%s %s", product.currency, product.itemDiscountPrice), View.GONE);
        // The market price is hidden when it equals the discounted price, and TextUtils.equals
        // also treats two nulls as equal. When it is shown, its visibility is set back to VISIBLE
        // first, because a recycled holder may have hidden it earlier.
        if (TextUtils.equals(product.itemDiscountPrice, product.itemPrice)) {
          marketPriceView.setVisibility(View.GONE);
        } else {
          marketPriceView.setVisibility(View.VISIBLE);
          setText(marketPriceView, TextUtils.isEmpty(product.itemPrice) ? "" : String.format("%s %s", product.currency, product.itemPrice), View.GONE);
        }
      } else {
        setText(salePriceView, TextUtils.isEmpty(product.itemDiscountPrice) ? "" : String.format("%s %s", product.itemDiscountPrice, product.currency), View.GONE);
        if (TextUtils.equals(product.itemDiscountPrice, product.itemPrice)) {
          marketPriceView.setVisibility(View.GONE);
        } else {
          marketPriceView.setVisibility(View.VISIBLE);
          setText(marketPriceView, TextUtils.isEmpty(product.itemPrice) ? "" : String.format("%s %s", product.itemPrice, product.currency), View.GONE);
        }
      }

      // The rating is shown only when a score string exists; parseFloatSafe turns it into the
      // float the rating view needs.
      if (!TextUtils.isEmpty(product.itemRatingScore)) {
        ratingView.setVisibility(View.VISIBLE);
        ratingView.setRating(MiscUtils.parseFloatSafe(product.itemRatingScore));
      } else {
        ratingView.setVisibility(View.GONE);
      }
      resetData();
    }

    @Override
    public void onClick(View v) {
      // Taps on a product with no itemUrl do nothing at all, so neither tracking nor navigation
      // happens.
      if (!TextUtils.isEmpty(((SimilarProductBean)model).itemUrl)) {
        SimilarItemUT similarItemUT = (SimilarItemUT) getUtAction(SimilarItemUT.class);
        if (similarItemUT != null) {
          // The click is reported with 2101, the page name, the product and its adapter position
          // and URL, but only when a SimilarItemUT action is registered.
          similarItemUT.exposeSimilarItems(2101, getPageName(), ((SimilarProductBean)model),
            new SimilarItemUT.SimilarItemExtra(getAdapterPosition(), getUrl()));
        }
        Bundle bundle = new Bundle();
        // The product image URL travels to the opened page as the "main_item_image" extra.
        bundle.putString("main_item_image", ((SimilarProductBean)model).itemImg);
        Dragon dragon = Dragon.fromUrl(v.getContext(), ((SimilarProductBean)model).itemUrl);
        // When no SimilarItemUT is available, the spm query parameter is still appended, but with
        // an empty value.
        dragon.appendQueryParameter("spm", similarItemUT == null ? "" : similarItemUT.getSpm(getAdapterPosition()));
        Dragon extraDragon = (Dragon) dragon.thenExtra();
        extraDragon.putExtras(bundle);
        extraDragon.start();

      }
    }

    @Override
    public final void onViewAttachedToWindow() {
      super.onViewAttachedToWindow();
      // Runs on every attachment, so a card that scrolls out and back in is reported again with
      // 2201.
      SimilarItemUT similarItemUT = (SimilarItemUT) getUtAction(SimilarItemUT.class);
      if (similarItemUT != null) {
        similarItemUT.exposeSimilarItems(2201, getPageName(), ((SimilarProductBean)model),
          new SimilarItemUT.SimilarItemExtra(getAdapterPosition(), getUrl()));
      }
    }


  }
}
