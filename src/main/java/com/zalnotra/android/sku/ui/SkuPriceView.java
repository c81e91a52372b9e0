/*
 * Price summary strip in the SKU panel that shows subtotal, promotion discount and total for the
 * chosen quantity. Each of the three setters stores its input and recomputes everything, so they
 * can be called in any order. The view stays hidden until a currency is set, and it also hides
 * while a group-buy price is present. The subtotal, discount and total rows appear only when a
 * bundle promotion actually changes the formatted total.
 */
package com.zalnotra.android.sku.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalnotra.android.pdp.common.helper.PromotionBundlePriceHelper;
import com.zalnotra.android.pdp.common.model.CurrencyModel;
import com.zalnotra.android.pdp.common.model.PriceModel;
import com.zalnotra.android.pdp.common.model.PromotionBundleModel;
import com.zalnotra.android.pdp.common.model.SkuInfoModel;
import com.zalnotra.android.pdp.common.utils.CurrencyUtils;
import com.zaldelio.android.R;

import java.util.List;

public final class SkuPriceView extends LinearLayout {

    private long quantity;

    private PriceModel priceModel;

    private CurrencyModel currency;

    private List<PromotionBundleModel> promotionBundles;

    private TextView subtotalText;

    private TextView totalText;

    private TextView promotionText;

    private TextView totalPrefixText;

    private View totalContainer;

    private View subtotalContainer;

    private View promotionContainer;

    /**
     * Inflates the price layout into this view and fills in the static label prefixes;
     * updatePriceInfo later rewrites the total prefix to include the quantity.
     */
    public SkuPriceView(Context context) {
        super(context, null, 0);
        inflate(getContext(), R.layout.pdp_sku_panel_price_view, this);

        subtotalText = findViewById(R.id.tv_subtotal);
        totalText = findViewById(R.id.tv_total);
        promotionText = findViewById(R.id.tv_promotion);
        totalPrefixText = findViewById(R.id.total_prefix);
        TextView subtotalPrefixText = findViewById(R.id.subtotal_prefix);
        TextView promotionPrefixText = findViewById(R.id.promotion_prefix);
        TextView freeBundleInfo = findViewById(R.id.free_bundle_info);
        View freeBundleInfoContainer = findViewById(R.id.free_bundle_info_container);

        totalContainer = findViewById(R.id.total_container);
        subtotalContainer = findViewById(R.id.subtotal_container);
        promotionContainer = findViewById(R.id.promotion_container);


        totalPrefixText.setText(getResources().getString(R.string.pdp_static_combo_total) + ": ");//total
        subtotalPrefixText.setText(getResources().getString(R.string.pdp_static_combo_subtotal) + ": ");//price
        promotionPrefixText.setText(getResources().getString(R.string.pdp_static_sku_panel_promotion_tip) + ": ");//promotion
    }

    /**
     * Recomputes all price text from quantity, priceModel, promotionBundles and currency.
     */
    private void updatePriceInfo() {
        if (currency == null) {
            setVisibility(GONE);
            return;
        }

        // With zero quantity or no price, the outer view keeps whatever visibility it had; only
        // the three rows are hidden and their text cleared.
        if (quantity > 0 && priceModel != null) {
            setVisibility(VISIBLE);

            //团购时不显示此处（规格弹窗）的价格
            if (priceModel.groupBuy != null) {
                setVisibility(GONE);
                return;
            }
            //普通逻辑

            double subtotalPrice = priceModel.priceNumber * quantity; // 小计，数量 × 价格
            // Example: priceNumber 10 and quantity 3 give a subtotal of 30; if the bundle helper
            // returns 5, the total is 25.
            double promotionPrice = PromotionBundlePriceHelper.getBundleCheapPrice(quantity, promotionBundles); // 优惠
            String subtotalPriceStr = CurrencyUtils.formatPrice(currency, subtotalPrice);
            String promotionPriceStr = CurrencyUtils.formatPrice(currency, promotionPrice);
            String totalPriceStr = CurrencyUtils.formatPrice(currency, subtotalPrice - promotionPrice);

            // The comparison is on formatted text, so a discount too small to change the formatted
            // total counts as no promotion; a discount of 0 also keeps the rows hidden.
            if (TextUtils.equals(totalPriceStr, subtotalPriceStr)) {
                setPriceInfoVisibility(GONE); // 没有优惠，隐藏要这块儿显示
            } else {
                setPriceInfoVisibility(VISIBLE); // 有优惠，显示这块儿
                subtotalText.setText(subtotalPriceStr);
                promotionText.setText(promotionPriceStr);
                totalText.setText(totalPriceStr);

                long currQuantity = quantity;
                TextView totalTv = totalPrefixText;
                StringBuilder prefix = new StringBuilder();
                // For quantity 3 the prefix becomes 3, the count label and a comma, then the total
                // label and a colon; for quantity 1 only the total label and colon are shown.
                if (currQuantity > 1) {
                    prefix.append(quantity).append(" ").append(getResources().getString(R.string.pdp_static_sku_product_count)).append(",");// 个,
                }
                prefix.append(getResources().getString(R.string.pdp_static_combo_total)).append(": ");// 总：
                totalTv.setText(prefix.toString());
            }
        } else {
            setPriceInfoVisibility(GONE);
            subtotalText.setText("");
            promotionText.setText("");
            totalText.setText("");
        }
    }

    /**
     * Toggles the three rows together; the outer view's visibility is set separately in
     * updatePriceInfo.
     */
    private void setPriceInfoVisibility(int visible) {
        totalContainer.setVisibility(visible);
        subtotalContainer.setVisibility(visible);
        promotionContainer.setVisibility(visible);
    }

    public final void setQuantity(long quantity) {
        this.quantity = quantity;
        updatePriceInfo();
    }

    /**
     * model must be non-null; its price and promotionBundles are stored as given and may be null.
     */
    public final void setSkuInfo(SkuInfoModel model) {
        priceModel = model.price;
        promotionBundles = model.promotionBundles;
        updatePriceInfo();
    }

    public void setCurrency(CurrencyModel currency) {
        this.currency = currency;
        updatePriceInfo();
    }

}
