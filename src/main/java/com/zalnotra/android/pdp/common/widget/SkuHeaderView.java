/*
 * Builds the sku panel's header in code: a square image on the left and, to its right, a column of
 * campaign logo, price, struck-through original price and title. Callers fill it through setImage,
 * bindSkuInfo, setCampaignPriceLogo and setTitle. Each text view hides itself when its text is
 * empty. A tap on the image reports the last url given to setImage through the callback.
 */
package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.pdp.common.logic.OnProductImageClickCallback;
import com.zalnotra.android.pdp.common.model.PriceModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.uikit.view.image.TUrlImageView;

/**
 * The header of the sku panel: the selected sku's image (tapping it opens the image), its
 * price, original price and campaign logo, and the sku title.
 */
public class SkuHeaderView extends LinearLayout implements View.OnClickListener {
    final TUrlImageView imageView;
    private final TextView priceView;
    private final TextView originalPriceView;
    private final TUrlImageView campaignLogoView;
    private final TextView titleView;

    private OnProductImageClickCallback callback;
    private String imageUrl;

    public SkuHeaderView(Context context) {
        this(context, null);
    }

    public SkuHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Gravity BOTTOM lines the image and the column up along their bottom edges.
     */
    public SkuHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.BOTTOM);
        // dp rounds to the nearest pixel: 96dp at density 2.75 gives 264px.
        int imageSize = dp(96);
        int gap = dp(12);

        imageView = new TUrlImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The header is the only click listener it sets, so onClick checks just for this view.
        imageView.setOnClickListener(this);
        addView(imageView, new LayoutParams(imageSize, imageSize));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        // Zero width with weight 1 gives the column all the width the image leaves.
        LayoutParams columnParams = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
        columnParams.leftMargin = gap;
        addView(column, columnParams);

        campaignLogoView = new TUrlImageView(context);
        // Hidden until setCampaignPriceLogo gets a non-empty url.
        campaignLogoView.setVisibility(GONE);
        column.addView(campaignLogoView, new LayoutParams(LayoutParams.WRAP_CONTENT, dp(16)));

        priceView = new TextView(context);
        priceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        column.addView(priceView);

        originalPriceView = new TextView(context);
        originalPriceView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The strike-through flag is OR-ed in so the view's other paint flags stay set.
        originalPriceView.setPaintFlags(originalPriceView.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        column.addView(originalPriceView);

        titleView = new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Long titles stop at two lines and end in an ellipsis.
        titleView.setMaxLines(2);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(titleView);
    }

    private int dp(float value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public void setCallback(OnProductImageClickCallback callback) {
        this.callback = callback;
    }

    public void setImage(String url) {
        // Kept so onClick can pass the url. A null or empty url makes the image tap do nothing.
        imageUrl = url;
        imageView.setImageUrl(url);
    }

    /** Shows the sku's price and original price; an absent one is hidden. */
    public void bindSkuInfo(SkuInfoModel skuInfo) {
        // A null skuInfo or a null price hides both price views.
        PriceModel price = skuInfo == null ? null : skuInfo.price;
        setText(priceView, price == null ? null : price.priceText);
        setText(originalPriceView, price == null ? null : price.originalPriceText);
    }

    public void setCampaignPriceLogo(String url) {
        if (TextUtils.isEmpty(url)) {
            campaignLogoView.setVisibility(GONE);
        } else {
            campaignLogoView.setVisibility(VISIBLE);
            campaignLogoView.setImageUrl(url);
        }
    }

    public void setTitle(String title) {
        setText(titleView, title);
    }

    public void hideTitle() {
        // Only hides the view. A later setTitle with non-empty text shows it again through
        // setText.
        titleView.setVisibility(GONE);
    }

    /**
     * Null or empty text hides the view and keeps its old text. Any other text shows it and
     * replaces the text.
     */
    private static void setText(TextView view, String text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(GONE);
        } else {
            view.setVisibility(VISIBLE);
            view.setText(text);
        }
    }

    @Override
    public void onClick(View v) {
        // The image tap is passed on only when a callback is set and an image url is known.
        if (v == imageView && callback != null && !TextUtils.isEmpty(imageUrl)) {
            callback.onProductImageClick(imageUrl);
        }
    }
}
