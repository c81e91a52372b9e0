/*
 * Binds one recommended-product card. createItemView inflates the card layout, and initViews looks
 * up and caches its child views and registers the delegate as click handler. bindData then fills
 * those views from a JustForYouV11Component. initViews must run before bindData, because bindData
 * writes to the cached views without null checks. setPriceFormatter changes more than the price
 * text: with a formatter set, bindData also formats prices, uses a smaller badge width reserve and
 * applies the bordered white style. The optional parts are shown or hidden again on every bind, so
 * a reused card drops what the previous item showed, and clicks reach the listener with the last
 * bound item.
 */
package com.zalnotra.android.component.recommendation.delegate.product;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.taobao.windvane.util.WvUtils;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.model.animatable.c_2;
import com.zalnotra.android.chameleon.ChameleonDimens;
import com.zalnotra.android.common.LazGlobal;
import com.zalnotra.android.component.recommendation.been.RecommendServiceBean;
import com.zalnotra.android.component.recommendation.been.componentnew.JustForYouV11Component;
import com.zalnotra.android.component.recommendation.view.RecommendBadgeView;
import com.zalnotra.android.component.utils.CollectionUtils2;
import com.zalnotra.android.component.utils.ParseUtils;
import com.zalnotra.android.component.utils.TrackingUtils;
import com.zalnotra.android.order_manager.recommandtpp.RecommendTppItemClickListener;
import com.zalnotra.android.uikit.view.PdpRatingView;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.android.utils.ViewUtils2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

import java.util.List;

/**
 * Handles clicks for both the card root and the interaction button, so onClick tells them apart by
 * view id.
 */
public final class RecommendProductDelegate implements View.OnClickListener {
    private Context context;
    private RecommendProductListener listener;
    /**
     * Last non-null item passed to bindData; onClick hands it to the listener, and a null bind
     * leaves the previous item in place.
     */
    private JustForYouV11Component item;

    private TUrlImageView productImage;//商品主图
    private View bottomWhiteBg;//白色背景
    private View productMask;
    private FontTextView productTitle;//商品标题
    //Icon标
    private LinearLayout tagIconsContainer;// 商品TAG_ICON列表
    private c_2 priceFormatter;// 国家币种和小数位数
    private TextView displayPrice;//商品最终实际价格
    private TextView originalPriceOneLine;//商品原价（单行）
    private TextView originalPrice;//商品原价
    private TextView discountText;//商品折扣
    private RecommendBadgeView firstServiceBadge;//第一个服务标
    private RecommendBadgeView secondServiceBadge;//第二个服务标
    private View serviceContainer;// 承载服务标的容器
    private PdpRatingView ratingBar;//评分条
    private TextView soldReviewsCount;//售卖量和评论数
    private View ratingSoldContainer;//评分条和售卖量容器
    private TextView bottomText;//地区和物流
    private TextView interactionButton;//互动按钮
    private TextView payTypeText;
    private TUrlImageView adImage;
    /**
     * Built on the first bind that has a price formatter and reused afterwards, so its color and
     * corner radii are fixed at that time.
     */
    private GradientDrawable maskDrawable;

    /**
     * Card root given to initViews; bindData pads and recolors it, and treats it as a
     * ConstraintLayout when removing a tagged view.
     */
    private View itemView;

    public RecommendProductDelegate(Context context) {
        this.context = context;
    }

    /**
     * Inflates with attachToRoot false, so the caller must add the returned view; parent only
     * supplies layout params and may be null.
     */
    public final View createItemView(@Nullable ViewGroup parent) {
        return LayoutInflater.from(this.context).inflate(getItemViewResId(), parent, false);
    }

    private int getItemViewResId() {
        return R.layout.laz_homepage_recommend_product_item_v11;
    }

    /**
     * Must run once before bindData on a view from createItemView, since bindData reads every
     * cached field without null checks. A view of the wrong type under one of these ids fails with
     * ClassCastException.
     */
    public final void initViews(@NonNull View view) {
        this.itemView = view;
        this.productImage = (TUrlImageView) this.findViewById(view, R.id.product_image);
        // The same placeholder is used while loading and after a load failure, so a broken image
        // URL shows as an empty white square.
        this.productImage.setPlaceHoldImageResId(R.drawable.laz_hp_square_white_placeholder);
        this.productImage.setErrorImageResId(R.drawable.laz_hp_square_white_placeholder);
        this.bottomWhiteBg = this.findViewById(view, R.id.bottom_white_bg);
        this.productMask = this.findViewById(view, R.id.product_mask);
        this.productTitle = (FontTextView) this.findViewById(view, R.id.product_title);
        this.tagIconsContainer = (LinearLayout) this.findViewById(view, R.id.tag_icons_container);
        this.displayPrice = (TextView) this.findViewById(view, R.id.product_display_price);
        this.originalPriceOneLine = (TextView) this.findViewById(view, R.id.product_original_price_one_line);
        this.originalPrice = (TextView) this.findViewById(view, R.id.product_original_price);
        // Only the one-line original price gets this extra top padding; the two-line variant keeps
        // the padding from its layout.
        this.originalPriceOneLine.setPadding(0, WvUtils.toPixels(context, 2), 0, 0);
        this.discountText = (TextView) this.findViewById(view, R.id.discount);
        this.firstServiceBadge = (RecommendBadgeView) this.findViewById(view, R.id.service_first);
        this.secondServiceBadge = (RecommendBadgeView) this.findViewById(view, R.id.service_second);
        this.serviceContainer = this.findViewById(view, R.id.service_container);
        this.ratingBar = (PdpRatingView) this.findViewById(view, R.id.rating_bar);
        this.ratingSoldContainer = this.findViewById(view, R.id.rating_sold_container);
        this.bottomText = (TextView) this.findViewById(view, R.id.bottom_text);
        this.interactionButton = (TextView) this.findViewById(view, R.id.interactionButton);
        this.payTypeText = (TextView) this.findViewById(view, R.id.commodity_pay_type_TextView);
        this.soldReviewsCount = (TextView) this.findViewById(view, R.id.sold_reviews_count);
        this.adImage = (TUrlImageView) this.findViewById(view, R.id.product_ad);
        // Root clicks, and interaction button clicks once bindData enables them, both arrive in
        // onClick below.
        this.itemView.setOnClickListener(this);
        ViewUtils2.setNoRippleForeground(view, true);
        ViewUtils2.setNoRippleForeground(this.interactionButton, true);
    }

    /**
     * Stored in the RecommendProductListener field and cast back to RecommendTppItemClickListener
     * in onClick.
     */
    public final void setListener(RecommendTppItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Call before bindData. A null formatter skips the display and original price text and
     * switches the card to its gray, unbordered style.
     */
    public final void setPriceFormatter(c_2 priceFormatter) {
        this.priceFormatter = priceFormatter;
    }

    public final void bindData(JustForYouV11Component item) {
        // A null item changes nothing, so the card keeps showing, and clicking through to, the
        // previously bound item.
        if (item == null) {
            return;
        }
        this.item = item;
        this.productImage.setImageUrl(item.getItemImg());

        String title = item.getItemTitle();
        String maxLine = item.getTitleInline();
        // A null title becomes empty text. Only a titleInline of exactly "1" limits the title to
        // one line; any other value, including null, allows two.
        String titleStr = title == null ? "" : title;
        this.productTitle.setText(titleStr);
        if ("1".equals(maxLine)) {
            this.productTitle.setMaxLines(1);
        } else {
            this.productTitle.setMaxLines(2);
        }

        //Icon标
        List<JustForYouV11Component.TagIconBeanV2> tags = item.getTagIcons();
        // Old icons are removed only when new ones arrive; with a null or empty list the container
        // is just hidden.
        if (!CollectionUtils2.isEmpty(tags)) {
            this.tagIconsContainer.removeAllViews();
            this.tagIconsContainer.setVisibility(View.VISIBLE);
            for (JustForYouV11Component.TagIconBeanV2 tagIconBean : tags) {
                if (tagIconBean == null) {
                    continue;
                }
                // The height is fixed at 14dp so icons line up however many there are.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, this.context.getResources()
                        .getDimensionPixelOffset(R.dimen.laz_homepage_common_14dp));
                params.setMargins(0, 0, this.context.getResources()
                        .getDimensionPixelOffset(R.dimen.laz_homepage_common_2dp), 0);
                TUrlImageView tagIcon = new TUrlImageView(this.context);
                try {
                    // The icon is added before its size is parsed, so if parsing throws, the icon
                    // stays in the container but the catch block hides it.
                    this.tagIconsContainer.addView(tagIcon, params);
                    String width = tagIconBean.getTagIconWidth();
                    String height = tagIconBean.getTagIconHeight();
                    if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                        // Keeps the server's aspect ratio at the fixed height: width 60 and height
                        // 20 give ratio 3, so a 42 px icon height becomes a 126 px width. A
                        // non-numeric width or height throws NumberFormatException into the catch
                        // below.
                        float ratio = (float) Integer.parseInt(width) * 1.0F / Integer.parseInt(height);
                        int iconHeight = this.context.getResources()
                                .getDimensionPixelOffset(R.dimen.laz_homepage_common_14dp);
                        ViewGroup.LayoutParams params2 = tagIcon.getLayoutParams();
                        params2.height = iconHeight;
                        params2.width = (int) (iconHeight * ratio);
                        tagIcon.setLayoutParams(params2);
                    }
                    tagIcon.setImageUrl(tagIconBean.getTagIconUrl());
                    tagIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                } catch (Exception e) {
                    com.alibaba.android.dingtalk.anrcanary.base.launch.a_2.e("RecommendProductV4VHDelegate",
                            com.ali.ha.fulltrace.a_2.a("set tag info error : ").append(e.getMessage()).toString());
                    // Only this icon is hidden on failure; the loop goes on with the remaining
                    // tags.
                    tagIcon.setVisibility(View.GONE);
                }
            }
        } else {
            this.tagIconsContainer.setVisibility(View.GONE);
        }

        if (this.priceFormatter != null) {
            this.displayPrice.setText(this.priceFormatter.i(item.getItemDiscountPrice()));
        }

        // Resets all four optional price views up front, so the branches below only need to show
        // the ones that apply to this item.
        this.payTypeText.setVisibility(View.GONE);
        this.originalPriceOneLine.setVisibility(View.GONE);
        this.originalPrice.setVisibility(View.GONE);
        this.discountText.setVisibility(View.GONE);
        JustForYouV11Component.ItemInstallmentBeanV2 itemInstallmentBean = item.getItemInstallment();
        // An installment of type "discount" takes its prices from the installment bean. Any other
        // non-empty type shows only the installment text, with no original price or discount.
        if (itemInstallmentBean != null && !TextUtils.isEmpty(itemInstallmentBean.getType())) {
            if ("discount".equals(itemInstallmentBean.getType())) {
                if (this.priceFormatter != null) {
                    String itemPrice = this.priceFormatter.j(itemInstallmentBean.getItemPrice());
                    String itemDiscount = this
                            .priceFormatter
                            .j(itemInstallmentBean.getItemDiscount());
                    // Chooses the one-line or two-line original price view from the combined
                    // length of both formatted strings.
                    TextView textView = this.pickPriceView(itemDiscount, itemPrice, item.isFeedbackOpen());
                    this.bindPriceInfo(textView, itemPrice, itemInstallmentBean.getItemPrice(), itemInstallmentBean.getItemDiscount());
                }
            } else if (!TextUtils.isEmpty(itemInstallmentBean.getText())) {
                this.payTypeText.setVisibility(View.VISIBLE);
                this.payTypeText.setText(itemInstallmentBean.getText());
            }
        } else if (this.priceFormatter != null) {
            String itemPrice = this.priceFormatter.j(item.getItemPrice());
            String itemDiscountPrice = this
                    .priceFormatter
                    .j(item.getItemDiscountPrice());
            TextView priceView = this.pickPriceView(itemDiscountPrice, itemPrice, item.isFeedbackOpen());
            this.bindPriceInfo(priceView, itemPrice, item.getItemPrice(), item.getItemDiscount());
            if (itemInstallmentBean != null && !TextUtils.isEmpty(itemInstallmentBean.getText())) {
                this.payTypeText.setVisibility(View.VISIBLE);
                this.payTypeText.setText(itemInstallmentBean.getText());
            }
        }
        //服务标
        if (!CollectionUtils2.isEmpty(item.getRecommendText())) {
            // index1 and index2 end up as the positions of the first two non-null valid entries,
            // or -1. The loop stops once the second is found. index2 is only set after index1, so
            // it is at least 1 when set.
            int index1 = -1;
            int index2 = -1;
            for (int i = 0; i < item.getRecommendText().size(); i++) {
                if (item.getRecommendText().get(i) != null && item.getRecommendText().get(i).isValid()) {
                    if (index1 < 0) {
                        index1 = i;
                    } else {
                        index2 = i;
                    }
                }

                if (index2 > 0) {
                    break;
                }
            }
            //服务标可用宽度
            int dimen = item.isFeedbackOpen() ? ChameleonDimens.getFeedbackItemMargin(this.context) : ChameleonDimens.getItemMargin(this.context);
            int discountPriceWeight = this.priceFormatter != null ? WvUtils.scaleByDesignWidth(context, 19.5F) : ChameleonDimens.getPriceReservedWidth(this.context);
            // Badge space is half the screen minus a price reserve and a margin: a 1080 px screen
            // with a 60 px reserve and a 30 px margin leaves 540 - 60 - 30 = 450 px.
            int maxWidth = WvUtils.getScreenWidth(LazGlobal.application) / 2 - discountPriceWeight - dimen;
            int firstWidth = 0;
            if (index1 >= 0) {
                // The first badge is bound with maxWidth as its limit, and its text width is read
                // even when bindBadge returns false.
                boolean firstShown = this.firstServiceBadge.bindBadge(item.getRecommendText().get(index1), maxWidth);
                this.firstServiceBadge.setVisibility(firstShown ? View.VISIBLE : View.GONE);
                firstWidth = this.firstServiceBadge.getTextWidth();
            } else {
                this.firstServiceBadge.setVisibility(View.GONE);
                firstWidth = 0;
            }
            // The second badge is bound with no limit (-1) and kept only if the small margin plus
            // both widths fit. With maxWidth 450, widths 200 and 180 and a margin of 8, the total
            // of 388 fits; a second width of 250 gives 458 and hides it.
            if (index2 > 0 && maxWidth > firstWidth) {
                boolean secondShown = this.secondServiceBadge.bindBadge(item.getRecommendText().get(index2), -1);
                int secondWidth = this.secondServiceBadge.getTextWidth();
                firstWidth += secondWidth;
                if (secondShown && ChameleonDimens.getSmallMargin(this.context) + firstWidth <= maxWidth) {
                    this.secondServiceBadge.setVisibility(View.VISIBLE);
                } else {
                    this.secondServiceBadge.setVisibility(View.GONE);
                }
            } else {
                this.secondServiceBadge.setVisibility(View.GONE);
            }
        } else {
            this.firstServiceBadge.setVisibility(View.GONE);
            this.secondServiceBadge.setVisibility(View.GONE);
        }
        // The service container shows whenever at least one badge is visible.
        if (this.firstServiceBadge.getVisibility() == View.GONE && this.secondServiceBadge.getVisibility() == View.GONE) {
            this.serviceContainer.setVisibility(View.GONE);
        } else {
            this.serviceContainer.setVisibility(View.VISIBLE);
        }
        //评分条/售卖量
        float itemRatingScore = ParseUtils.parseFloatOr(item.getItemRatingScore(), 0.0F);
        String itemSellCount = item.getItemSellCount();
        int itemReviews = ParseUtils.parseIntOr(item.getItemReviews(), 0);
        if (itemRatingScore != 0.0F || itemReviews != 0 || !TextUtils.isEmpty(itemSellCount)) {
            this.ratingSoldContainer.setVisibility(View.VISIBLE);
            this.ratingBar.setRating(itemRatingScore);
            // Sell count wins over reviews unless it is "0": a sell count of "0" with 12 reviews
            // shows "(12)", and with no reviews the text is cleared.
            if (!TextUtils.isEmpty(itemSellCount) && !TextUtils.equals("0", itemSellCount)) {
                this.soldReviewsCount.setText(String.format("(%s)", itemSellCount));
            } else if (itemReviews > 0) {
                this.soldReviewsCount.setText(String.format("(%s)", String.valueOf(itemReviews)));
            } else {
                //售卖量为0，不显示
                this.soldReviewsCount.setText("");
            }
        } else {
            this.ratingSoldContainer.setVisibility(View.GONE);
        }

        //地区/物流
        String itemRegion = item.getItemRegion();
        String itemLogistic = item.getItemLogistic();
        // Logistics text takes priority over region; with neither, the line is hidden.
        this.bottomText.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(itemLogistic)) {
            this.bottomText.setText(itemLogistic);
        } else if (!TextUtils.isEmpty(itemRegion)) {
            this.bottomText.setText(itemRegion);
        } else {
            this.bottomText.setVisibility(View.GONE);
        }

        // The ad image needs both the isAd flag "1" and a non-empty image URL.
        if ("1".equals(item.getIsAd()) && !TextUtils.isEmpty(item.getAdImg())) {
            this.adImage.setImageUrl(item.getAdImg());
            this.adImage.setVisibility(View.VISIBLE);
        } else {
            this.adImage.setVisibility(View.GONE);
        }

        if (item.isFeedbackOpen()) {
            this.interactionButton.setVisibility(View.VISIBLE);
            // The button's listener is this delegate, whose onClick ignores it by id, so the tap
            // is consumed without triggering an item click.
            this.interactionButton.setOnClickListener(this);
        } else {
            this.interactionButton.setVisibility(View.GONE);
        }
        // A view kept in the interaction button's tag is detached from the root, which must then
        // be a ConstraintLayout. The root height returns to WRAP_CONTENT so the card sizes to its
        // content again.
        View tagView = (View) this.interactionButton.getTag();
        if (tagView != null) {
            ((ConstraintLayout) this.itemView).removeView(tagView);
            this.interactionButton.setTag(null);
            ViewGroup.LayoutParams params = this.itemView.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            this.itemView.setLayoutParams(params);
        }
        // Card styling also depends on the formatter. With one, the card gets 4.5 design-width
        // units of padding, a bordered bottom background, the top-rounded mask and a white root
        // (-1 is opaque white). Without one, it gets small-margin padding, the unbordered
        // background, no mask and a #F4F4F6 root.
        int paddingPx = ChameleonDimens.getSmallMargin(this.context);
        int bgColor = Color.parseColor("#F4F4F6");
        if (this.priceFormatter != null) {
            paddingPx = WvUtils.scaleByDesignWidth(context, 4.5F);
            this.bottomWhiteBg.setBackgroundResource(R.drawable.laz_homepage_bottom_left_right_round_corner_border_rect_6dp);
            if (this.maskDrawable == null) {
                this.maskDrawable = new GradientDrawable();
                this.maskDrawable.setColor(Color.parseColor("#05000000"));
                int corner = ChameleonDimens.getCornerRadius(context);
                // The first four radii cover the top-left and top-right corners, so only the top
                // of the mask is rounded.
                this.maskDrawable.setCornerRadii(new float[]{(float) corner, (float) corner, (float) corner, (float) corner, 0, 0, 0, 0});
            }
            this.productMask.setBackground(this.maskDrawable);
            this.productMask.setVisibility(View.VISIBLE);
            bgColor = -1;
        } else {
            this.bottomWhiteBg.setBackgroundResource(R.drawable.laz_homepage_bottom_left_right_round_corner_rect_6dp);
            this.productMask.setVisibility(View.GONE);
        }
        this.itemView.setPadding(paddingPx, paddingPx, paddingPx, paddingPx);
        this.itemView.setBackgroundColor(bgColor);
    }


    /**
     * Shows the formatted itemPrice struck through (paint flag 16 is strike-through) when the raw
     * original price is non-empty. Shows the discount label unless the discount is empty or "0".
     */
    private void bindPriceInfo(TextView textView, String itemPrice, String originPrice, String itemDiscount) {
        if (!TextUtils.isEmpty(originPrice)) {
            textView.setVisibility(View.VISIBLE);
            textView.setText(itemPrice);
            textView.setPaintFlags(textView.getPaintFlags() | 16);
        } else {
            textView.setVisibility(View.GONE);
        }

        if (TextUtils.isEmpty(itemDiscount) || TextUtils.equals("0", itemDiscount)) {
            this.discountText.setVisibility(View.GONE);
            return;
        }

        this.discountText.setVisibility(View.VISIBLE);
        String text = android.taobao.windvane.embed.a_2.a("-", itemDiscount);
        StyleSpan bss = new StyleSpan(Typeface.BOLD);
        // The bold span starts at 0 and runs for the length of the raw discount value within the
        // built label.
        int end = itemDiscount.length();
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(bss, 0, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        this.discountText.setText(spannableString);
    }

    /**
     * Long price pairs get the two-line original price view. The limit is 17 characters with
     * feedback open and 20 otherwise, so two 9-character prices (18) use the two-line view only
     * when feedback is open.
     */
    private TextView pickPriceView(String itemDiscountPrice, String itemPrice, boolean feedback) {
        int len = 0;
        if (!TextUtils.isEmpty(itemDiscountPrice)) {
            len += itemDiscountPrice.length();
        }

        if (!TextUtils.isEmpty(itemPrice)) {
            len += itemPrice.length();
        }

        int maxLen = feedback ? 17 : 20;
        return len > maxLen ? this.originalPrice : this.originalPriceOneLine;
    }

    private View findViewById(View rootView, @IdRes int resId) {
        return rootView.findViewById(resId);
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when no item or listener is set, during rapid repeats, and when they
        // come from the interaction button.
        if (this.item != null && this.listener != null) {
            if (TrackingUtils.isRapidClick()) {
                return;
            }
            if (v.getId() == R.id.interactionButton) {
                // the interaction button triggers no item click
                return;
            }
            ((RecommendTppItemClickListener) this.listener).onItemClick(this.item);
        }
    }
}
