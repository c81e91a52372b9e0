/*
 * Quantity stepper for the SKU popup: bind and setQuantity load values, the add and remove buttons
 * step the count, and every path ends in updateViews. updateViews clamps the count to between 1
 * and the lower of stock and purchase limit, sets button states and the low-stock text, and tells
 * the QuantityChangeListener when the count differs from the value held before the change.
 */
package com.zalnotra.android.pdp.common.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.utils.DimenUtils;
import com.zalnotra.android.uiutils.FontHelper2;
import com.zalnotra.core.view.FontTextView;
import com.zaldelio.android.R;

public final class SkuQuantityView extends ConstraintLayout implements View.OnClickListener {

    @NonNull
    private final TextView addButton;

    @NonNull
    private final TextView removeButton;
    private final FontTextView labelView;

    @Nullable
    private QuantityChangeListener quantityListener;

    @NonNull
    private final TextView quantityView;
    /**
     * Starts at 1, with both limits at 9999 until bind supplies model values.
     */
    private long quantity = 1;
    private long maxBuyQuantity = 9999;
    private long stockQuantity = 9999;
    @NonNull
    private final TextView tipsView;
    @NonNull
    private final TextView stockQuantityView;
    @NonNull
    private final View bottomLine;

    public SkuQuantityView(Context context) {
        super(context);

        inflate(context, R.layout.pdp_popup_sku_quantity_component_revamp, this);

        setPadding(getResources().getDimensionPixelOffset(R.dimen.pdp_sku_content_padding), DimenUtils.dpToPx(12), getResources().getDimensionPixelOffset(R.dimen.pdp_sku_content_padding), DimenUtils.dpToPx(12));
        addButton = (TextView) findViewById(com.facebook.R.id.add);
        removeButton = (TextView) findViewById(R.id.remove);
        labelView = (FontTextView) findViewById(R.id.label);
        quantityView = (TextView) findViewById(R.id.quantity);
        tipsView = (TextView) findViewById(R.id.tips);
        stockQuantityView = (TextView) findViewById(R.id.stock_quantity);
        bottomLine = findViewById(R.id.quantity_bottom_line);

        addButton.setOnClickListener(this);
        removeButton.setOnClickListener(this);
    }

    private long getQuantity() {
        return quantity;
    }

    private void setTips(@Nullable String tips) {
        if (TextUtils.isEmpty(tips)) {
            tipsView.setVisibility(View.GONE);
        } else {
            tipsView.setVisibility(View.VISIBLE);
            tipsView.setText(Html.fromHtml(tips));
        }
    }

    /**
     * A null model leaves all state untouched; the old count is captured before it is overwritten
     * so the listener can be told of a change.
     */
    public final void bind(@Nullable SkuInfoModel skuModel, long initQuantity) {
        if (skuModel == null) {
            return;
        }
        long previousQuantity = getQuantity();
        // bind quantity
        this.maxBuyQuantity = skuModel.maxBuyQuantity;
        this.stockQuantity = skuModel.stockQuantity;
        this.quantity = initQuantity;
        this.setTips(skuModel.getTip());
        updateViews(previousQuantity);
    }

    private void updateViews(long previousQuantity) {
        // Example: stock 3, max buy 5 and quantity 7 give a limit of 3, so quantity becomes 3, add
        // is disabled and remove enabled.
        long maxQuantity = Math.min(stockQuantity, maxBuyQuantity);
        // With stock 0 the limit is 0 yet this still yields 1; the stock check below then forces
        // 0.
        quantity = Math.max(1, Math.min(quantity, maxQuantity));
        addButton.setEnabled(quantity < maxQuantity);

        addButton.setTextColor(addButton.isEnabled() ? getResources().getColor(R.color.pdp_quantity_disable_bg_text) : getResources().getColor(R.color.pdp_quantity_undisable_bg_text));
        removeButton.setEnabled(quantity > 1);
        removeButton.setTextColor(removeButton.isEnabled() ? getResources().getColor(R.color.pdp_quantity_disable_bg_text) : getResources().getColor(R.color.pdp_quantity_undisable_bg_text));
        // The stock line shows only below 5 units and turns red at 0 or less; at 5 or more it is
        // hidden and its text is not updated.
        stockQuantityView.setVisibility(stockQuantity < 5 ? View.VISIBLE : View.INVISIBLE);
        stockQuantityView.setTextColor(getResources().getColor(stockQuantity <= 0 ? R.color.pdp_popup_sku_red : R.color.pdp_text_title_color));

        // Out-of-stock text for 0 or less, singular wording for exactly 1, and plural wording with
        // the number for 2 to 4.
        if (stockQuantity <= 0) {
            quantity = 0;
            stockQuantityView.setText(R.string.pdp_static_sku_out_of_stock);
        } else if (stockQuantity == 1) {
            String quantityOnly = getResources().getString(R.string.pdp_static_sku_quantity_only) + " 1 " + getResources().getString(R.string.pdp_static_sku_quantity_item_left);
            stockQuantityView.setText(quantityOnly);
        } else if (stockQuantity < 5) {
            String quantityOnly = getResources().getString(R.string.pdp_static_sku_quantity_only) + " " + stockQuantity + " " + getResources().getString(R.string.pdp_static_sku_quantity_items_left);
            stockQuantityView.setText(quantityOnly);
        }

        quantityView.setEnabled(stockQuantity > 0);
        quantityView.setText("" + quantity);
        bottomLine.setVisibility(VISIBLE);

        Typeface normalTypeface = FontHelper2.loadTypeface(labelView.getContext(), Typeface.NORMAL, null);
        labelView.setTypeface(normalTypeface);

        // Compares against the caller's captured value, so a step that is clamped back to the same
        // count fires no change.
        long newQuantity = getQuantity();
        if (quantityListener != null && previousQuantity != newQuantity) {
            quantityListener.onQuantityChanged(previousQuantity, newQuantity);
        }
    }

    @Override
    public void onClick(View v) {
        // Disabled buttons are ignored, so add cannot pass the limit and remove cannot go below 1.
        if (!v.isEnabled()) {
            return;
        }
        long previousQuantity = getQuantity();

        if (v.getId() == com.facebook.R.id.add) {
            // Raw step; updateViews below clamps it and reports the resulting change.
            quantity++;
            if (quantityListener != null) {
                quantityListener.onQuantityAddClicked();
            }
        } else if (v.getId() == R.id.remove) {
            quantity--;
            if (quantityListener != null) {
                quantityListener.onQuantityRemoveClicked();
            }
        }
        updateViews(previousQuantity);
    }

    /**
     * onQuantityChanged gets the count before and after clamping; the click callbacks fire on each
     * enabled add or remove tap, before the change is reported.
     */
    public interface QuantityChangeListener {
        void onQuantityChanged(long previousQuantity, long newQuantity);

        void onQuantityAddClicked();

        void onQuantityRemoveClicked();
    }

    /**
     * Set quantity change listener.
     */

    public void setOnQuantityChangeListener(QuantityChangeListener listener) {
        this.quantityListener = listener;
    }

    /**
     * Takes an int that is widened to long and clamped by updateViews; e.g. 20 with a limit of 8
     * shows 8 and reports the change if the old count was not 8.
     */
    public void setQuantity(int newQuantity) {
        long oldQuantity = getQuantity();
        this.quantity = newQuantity;
        updateViews(oldQuantity);
    }
}
