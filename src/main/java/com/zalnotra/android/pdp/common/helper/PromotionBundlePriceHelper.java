/*
 * Finds the per-item price of the promotion bundle that a purchase quantity reaches. The bundles
 * are sorted by their required quantity and then walked until the quantity falls between two
 * thresholds. The result is the cheap value of the highest bundle whose index does not exceed the
 * quantity, or 0 when no bundle applies.
 */
package com.zalnotra.android.pdp.common.helper;

import com.zalnotra.android.pdp.common.model.PromotionBundleModel;
import com.zalnotra.android.component.utils.CollectionUtils2;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 促销套餐（即两件、三件以上的商品加入购物车会获得优惠）计算工具类
 *
 */
public final class PromotionBundlePriceHelper {

    /**
     * 获取促销优惠的价格
     *
     * @param quantity         商品的数量
     * @param promotionBundles 促销活动集合
     * @return 获得促销后的价格
     */
    public static double getBundleCheapPrice(long quantity, List<PromotionBundleModel> promotionBundles) {
        double cheap = 0;
        if (!CollectionUtils2.isEmpty(promotionBundles)) {
            // Sorts the caller's list in place by ascending index, so the walk below can stop at
            // the first threshold above the quantity.
            Collections.sort(promotionBundles, new Comparator<PromotionBundleModel>() {
                @Override
                public int compare(PromotionBundleModel a, PromotionBundleModel b) {
                    return a.index - b.index;
                }
            });

            // 循环多件套餐列表，
            int size = promotionBundles.size();
            for (int i = 0; i < size; i++) {
                PromotionBundleModel current = promotionBundles.get(i);
                long currentIndex = current.index;
                // 购买数量小于促销中最小的数量，所以不享受任何优惠
                if (quantity < currentIndex) {
                    // Only reachable at the first bundle, because later bundles are entered only
                    // when the quantity is at least their index; cheap therefore stays 0.
                    break;
                }

                // 购买数量等于当前优惠活动
                if (quantity == currentIndex) {
                    cheap = current.cheap;
                    break;
                }

                // 如果当前促销等于最后一个促销，并且购买数量大于这个促销，则按这个促销价格算
                if (i == size - 1) {
                    cheap = current.cheap;
                    continue;
                }

                // 查看下一个促销
                PromotionBundleModel next = promotionBundles.get(i + 1);
                int nextIndex = next.index;
                // 如果促销数量=购买数量，则按下一个促销价格算
                if (nextIndex == quantity) {
                    cheap = next.cheap;
                    break;
                }

                // 如果购买数量介于当前促销和下一个促销之间，则按当前促销的价格算
                if (quantity < nextIndex) {
                    cheap = current.cheap;
                    break;
                }
            }
        }
        return cheap;
    }

}
