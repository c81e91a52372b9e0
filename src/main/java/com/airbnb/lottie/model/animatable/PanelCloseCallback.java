// The product's price formatter of the recommendation cards, outlined under Lottie's package like
// its base c_2; kept in src/main/java because it names the project's currency bean.
package com.airbnb.lottie.model.animatable;

import com.ali.alihadeviceevaluator.util.StringParseUtils;
import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;

public class PanelCloseCallback extends c_2 {
    /**
     * May be null, in which case every price goes to the base formatting.
     */
    private final CurrencyBeanV2 currency;

    public PanelCloseCallback(CurrencyBeanV2 currency) {
        this.currency = currency;
    }

    /** The price with the currency's sign and fraction digits; as given without a currency. */
    @Override
    public String j(String price) {
        // Null or empty prices, and any price without a currency, keep the base behaviour. Only
        // the rest get the currency's sign and digits.
        if (price == null || price.isEmpty() || currency == null) {
            return super.j(price);
        }
        return StringParseUtils.formatPrice(price, currency);
    }
}
