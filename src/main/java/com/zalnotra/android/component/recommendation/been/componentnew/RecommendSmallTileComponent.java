/*
 * Holds a small product tile: image, title, link, price, reviews, sales, rating and seller picks
 * as strings, plus tag icons from JustForYouV2Component, jump arguments and a currency bean.
 * Unlike RecommendTileV12Component, it has no layout logic.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.CurrencyBeanV2;
import com.zalnotra.android.component.recommendation.been.component.JustForYouV2Component;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

import java.util.List;

public class RecommendSmallTileComponent extends RecommendBaseComponent {
    private static final long serialVersionUID = 1153691117653715735L;

    public String itemImg;
    public String itemTitle;
    public String itemPrice;
    public String itemUrl;
    public String itemReviews;
    public String itemSales;
    public String itemRatingScore;
    public String sellerPicks;
    public List<JustForYouV2Component.TagIconBeanV2> tagIcons;
    public String jumpArgs;
    public CurrencyBeanV2 currencyBean;
}
