package com.zalnotra.android.order_manager.recommandtpp;

import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;
import com.zalnotra.core.service.shop.ShopManager;
import com.zalnotra.core.utils.currency.CurrencyInfo;

/**
 * What the order detail's recommendation tiles share: the currency their prices are shown in,
 * which is the currency selected for the current shop.
 */
public final class LazRecommendDataPools {

    private static final LazRecommendDataPools INSTANCE = new LazRecommendDataPools();

    private LazRecommendDataPools() {
    }

    public static LazRecommendDataPools getInstance() {
        return INSTANCE;
    }

    /**
     * The shop's currency (sign and fraction digits; unit pattern "1" when the sign follows the
     * amount), or null when no shop is chosen yet, in which case prices are shown as sent.
     */
    public CurrencyBeanV2 getCurrency() {
        CurrencyInfo info;
        // With no current shop the chain throws. Any runtime exception is taken as no shop and
        // gives null.
        try {
            info = ShopManager.getInstance().getCurrentShop().getSelectedCurrencyInfo();
        } catch (RuntimeException e) {
            return null;
        }
        if (info == null) {
            return null;
        }
        CurrencyBeanV2 currency = new CurrencyBeanV2();
        currency.setSign(info.getSign());
        // The fraction digits are passed as text: 2 becomes "2".
        currency.setFractionCount(String.valueOf(info.getFractionCount()));
        String pattern = info.getUnitPattern();
        // "%2$s %1$s" gives "1". "%1$s %2$s", a pattern missing either part, or a null pattern
        // gives "0".
        boolean signAfter = pattern != null && pattern.indexOf("%2$s") >= 0 && pattern.indexOf("%1$s") > pattern.indexOf("%2$s");
        currency.setUnitPattern(signAfter ? "1" : "0");
        return currency;
    }
}
