/*
 * Data for a video card: a title, the video item, a noNeedDelay value kept as text, the item's id,
 * link, prices and brand, and a find-similar link with button icons and interaction text.
 */
package com.zalnotra.android.component.recommendation.been.component;

import com.zalnotra.android.component.video.HPVideoItem;

import java.util.List;

/**
 * 大爆款 -- 视频卡
 */
public class RecommendVideoComponent extends RecommendBaseComponent {

    public String title;

    public HPVideoItem videoItem;

    public String noNeedDelay;

    public String itemId;

    public String itemUrl;

    public String itemPrice;

    public String itemDiscountPrice;

    public String brandId;

    public String findSimilarUrl;

    public List<JustForYouV2Component.BtnIcons> btnIcons;

    public JustForYouV2Component.InteractionText interactionText;

}
