/*
 * Shows a coupon price as an optional icon beside a text, inside a padded box whose background and
 * text colors can be set from color strings. bindCouponModel makes the view visible, shows the
 * icon only when an icon URL is present, and writes an empty text for a null price. The color
 * setters ignore empty strings and keep the current look when a string can't be parsed.
 */
package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zalnotra.android.pdp.common.model.SkuCouponPriceModel;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.uikit.view.image.TUrlImageView;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public class SkuNewCouponPriceView extends LinearLayout {

    private FontTextView priceTextView;
    private TUrlImageView priceIconView;

    public SkuNewCouponPriceView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, 0);
        inflate(getContext(), R.layout.pdp_sku_special_price_coupon_view, this);
        priceTextView = (FontTextView) findViewById(R.id.priceText);
        priceIconView = (TUrlImageView) findViewById(R.id.priceIcon);
        // 6 dp on the left and right and 3 dp on the top and bottom, converted to pixels.
        setPadding(DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(3.0f), DimenUtils.dpToPx(6.0f), DimenUtils.dpToPx(3.0f));
    }

    public FontTextView getPriceView() {
        return priceTextView;
    }

    public final void bindCouponModel(SkuCouponPriceModel couponPriceModel) {
        setVisibility(VISIBLE);
        if (!TextUtils.isEmpty(couponPriceModel.icon)) {
            priceIconView.setVisibility(VISIBLE);
            priceIconView.setImageUrl(couponPriceModel.icon);
        } else {
            priceIconView.setVisibility(GONE);
        }

        priceTextView.setText(couponPriceModel.priceText == null ? "" :couponPriceModel.priceText);
    }

    public void setDefaultPriceBackground() {
        setBackgroundResource(R.drawable.pdp_sku_coupon_price_background);
    }

    public void setPriceBackground(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // The resource is set again first so each call tints a fresh background; mutate keeps
            // the color from reaching other views that share the drawable. If the cast or
            // Color.parseColor fails, the default background stays.
            setBackgroundResource(R.drawable.pdp_sku_coupon_price_background);
            GradientDrawable drawable = (GradientDrawable) getBackground().mutate();
            drawable.setColor(Color.parseColor(color));
        } catch (Exception e) {
            // Use default sku coupon price background
        }
    }

    public void setPriceTextColor(String color) {
        if (TextUtils.isEmpty(color)) {
            return;
        }
        try {
            // A string Color.parseColor rejects leaves the current text color unchanged.
            priceTextView.setTextColor(Color.parseColor(color));
        } catch (Exception e) {

        }
    }
}
