/*
 * Holds an interest card: a title, background image and title colour, and a list of entries. Each
 * entry carries its own title, link, image, colours and click tracking data. InterestItem
 * implements Serializable so the entries serialize with the card.
 */
package com.zalnotra.android.component.recommendation.been.component;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class RecommendInterestComponent extends RecommendBaseComponent {
    private static final long serialVersionUID = 6465929506177805666L;

    public String title;
    public String bgImg;
    public String titleColor;
    public List<InterestItem> items;


    public static class InterestItem implements Serializable{
        public String title;
        public String itemUrl;
        public String scm;
        public String itemImg;
        public String titleColor;
        public String clickTrackInfo;
        public String titleBgColor;
        public JSONObject trackingParam;
    }
}
