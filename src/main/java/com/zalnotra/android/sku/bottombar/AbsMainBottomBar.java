/*
 * Draws the SKU panel's bottom bar: a main action and an optional second action, in a layout whose
 * id comes from the subclass. The constructor inflates that layout, finds the child views and
 * sends taps on the main action container to the main action view. setSkuComponents and setModel
 * store state and then call the subclass's refresh. bindOtherAction, available to subclasses,
 * reads the bottom-bar sections of skuComponents to make the second action buy-now, product-detail
 * or hidden, and attaches listener objects that report taps to clickListener.
 */
package com.zalnotra.android.sku.bottombar;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DimenRes;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.pdp.common.model.SectionModel;
import com.zalnotra.android.pdp.common.model.SkuCouponPriceModel;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.sku.helper.SectionHelper;
import com.zalnotra.android.sku.model.SkuComponentsModel;
import com.zalnotra.core.utils.FontHelper;
import com.zaldelio.android.R;

/**
 * Main SKU bottom bar.
 */
@SuppressWarnings("WeakerAccess")
public abstract class AbsMainBottomBar extends FrameLayout
{
  protected TextView mainActionView;
  protected OnBottomBarClickListener clickListener;
  /**
   * Only 433 or 439 is ever stored here, because setModel maps every other type to 439.
   */
  protected int bottomType = 439;
  protected LinearLayout actionsContainer;
  protected SkuComponentsModel skuComponents;
  protected View dividerView;
  protected View mainActionContainer;
  protected ImageView wishlistBadge;
  protected String displayScope = "all";
  protected boolean inSkuPage;
  protected String pageType;
  protected TextView otherActionView;

  public AbsMainBottomBar(Context context) {
    super(context, null, 0);
    // getBottomBarResLayoutId is abstract and is called during construction, before a subclass's
    // own field initialisers have run, so it must return the id without relying on them. Every
    // findViewById below needs this layout to contain these ids.
    inflate(getContext(), getBottomBarResLayoutId(), this);
    mainActionView = findViewById(R.id.main_action);
    otherActionView = findViewById(R.id.other_action);
    dividerView = findViewById(R.id.hor_divider);
    actionsContainer = findViewById(R.id.actions_container);
    mainActionContainer = findViewById(R.id.main_action_container);
    // Taps anywhere on the container are replayed as a click on mainActionView, so whatever
    // listener is set on mainActionView handles both.
    mainActionContainer.setOnClickListener(new MainActionClickListener((SkuPanelBottomBar) this));
    wishlistBadge = findViewById(R.id.wishlist_badge);

    float elevationValue = DimenUtils.toPixels(getContext(), 8);
    setElevation(elevationValue);
  }

  /**
   * @return the layout resource id.
   */
  public abstract int getBottomBarResLayoutId();

  public void setOnBottomBarClickListener(OnBottomBarClickListener listener) {
    clickListener = listener;
  }

  public void setInSkuPage(boolean b) {
    inSkuPage = b;
  }

  public void setShowBuyNow(boolean isShow) {
  }

  /**
   * Refresh the view based on the section data.
   */
  public abstract void refresh();

  /**
   * skuComponents must be non-null here, because its bottomBar sections are read at once. Buy-now
   * takes priority, so a productDetail section is ignored when a buyNow section also exists. For
   * example, with only a productDetail section the row gets a weight sum of 2 and shows that
   * section's title; with neither section the view is hidden, its listener cleared and the weight
   * sum set to 1.
   */
  protected final void bindOtherAction() {
    SectionModel buyNowSection = SectionHelper.findSection("buyNow", skuComponents.bottomBar);
    SectionModel productDetailSection = SectionHelper.findSection("productDetail", skuComponents.bottomBar);

    if (buyNowSection != null) {
      String title = buyNowSection.getData().getString("title");
      String subtitle = buyNowSection.getData().getString("subtitle");
      JSONObject tracking = buyNowSection.tracking;
      SkuCouponPriceModel coupon = buyNowSection.getData().getObject("coupon", SkuCouponPriceModel.class);

      otherActionView.setVisibility(VISIBLE);
      setMarginEndOfOtherAction(6);

      // set text
      if (coupon != null && !TextUtils.isEmpty(coupon.priceText)) {
        // A coupon with non-empty price text wins over a subtitle: the label becomes the title and
        // the price on two lines, in the semi-bold face.
        otherActionView.setTypeface(FontHelper.getCurrentTypeface(getContext(), FontHelper.STYLE_SEMI_BOLD));
        if (!TextUtils.isEmpty(coupon.icon)) {
        }
        setOtherActionText(title, coupon.priceText);
      } else if (!TextUtils.isEmpty(subtitle)) {
        // Title and subtitle are joined by CRLF, and only the part from title.length() to the end
        // is drawn at 92% size; title must be non-null in this branch. For example, title "Buy"
        // and subtitle "Save 5" give an 11-character string whose span covers indexes 3 to 11,
        // line break included.
        String content = title + "\r\n" + subtitle;
        SpannableString spannableString = new SpannableString(content);
        spannableString.setSpan(new RelativeSizeSpan(0.92f), title.length(), content.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        // The line count is only known after layout, so a one-shot global-layout listener is added
        // next; it falls back to the bare title if the text wraps past two lines.
        otherActionView.setText(spannableString);
        // verify line count
        otherActionView.getViewTreeObserver().addOnGlobalLayoutListener(new TitleLineCountListener((SkuPanelBottomBar) this, title));
      } else {
        otherActionView.setText(title);
      }

      // Every text variant above shares this listener, which reports action "buyNow" with the
      // section's tracking data.
      otherActionView.setOnClickListener(new BuyNowClickListener((SkuPanelBottomBar) this, tracking));
      // The weight sum is 2 while the second action is shown and 1 when it is hidden; the
      // children's own weights come from the layout.
      actionsContainer.setWeightSum(2);
    } else if (productDetailSection == null) {
      otherActionView.setVisibility(GONE);
      otherActionView.setOnClickListener(null);
      actionsContainer.setWeightSum(1);
    } else {
      String title = productDetailSection.getData().getString("title");
      String jumpUrl = productDetailSection.getData().getString("jumpURL");
      JSONObject tracking = productDetailSection.tracking;
      otherActionView.setVisibility(VISIBLE);
      setMarginEndOfOtherAction(6);
      otherActionView.setText(title);
      otherActionView.setOnClickListener(new ProductDetailClickListener((SkuPanelBottomBar) this, jumpUrl, tracking));
      actionsContainer.setWeightSum(2);
    }
  }

  @SuppressWarnings("ConstantConditions")
  private void setOtherActionText(String title, String priceText) {
    // The label is the title, CRLF, then the price, and the whole label is then fixed at 13 dip,
    // replacing the size set by the layout.
    String content = title + "\r\n" + priceText;
    SpannableString spannableString = new SpannableString(content);
    spannableString.setSpan(FontHelper.getCurrentTypeface(getContext(), 2).getStyle(), 0, title.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
    otherActionView.setText(spannableString);
    otherActionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
  }

  protected void setLayoutParams(@DimenRes int width) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) getResources().getDimension(width), ViewGroup.LayoutParams.MATCH_PARENT);
    throw new NullPointerException();
  }

  /**
   * marginEnd is given in dp and converted to pixels. Any failure, such as null params or params
   * that are not LinearLayout params, is swallowed and leaves the margin unchanged.
   */
  protected void setMarginEndOfOtherAction(int marginEnd) {
    try {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) otherActionView.getLayoutParams();
      layoutParams.setMarginEnd(DimenUtils.dpToPx(marginEnd));
    } catch (Exception ignored) {
    }
  }

  /**
   * Any type other than 433 is stored as 439, and the view is then rebuilt through refresh.
   */
  public void setModel(int type) {
    if (type == 433) {
      bottomType = 433;
    } else {
      bottomType = 439;
    }

    refresh();
  }

  /**
   * Stores the model, which may be null, and redraws at once. The click listeners read this field
   * when tapped and ignore the tap while it is null.
   */
  public final void setSkuComponents(@Nullable SkuComponentsModel skuComponents) {
    this.skuComponents = skuComponents;
    refresh();
  }
}
