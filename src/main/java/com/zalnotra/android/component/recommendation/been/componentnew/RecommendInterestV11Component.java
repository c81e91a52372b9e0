/*
 * Holds an interest card: title, liked title, title color, background image and a list of items.
 * Each item carries its own image, link, title colors, liked title and fastjson tracking objects.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

import java.io.Serializable;
import java.util.List;

public class RecommendInterestV11Component extends RecommendBaseComponent {
    private static final long serialVersionUID = 6465929506177805666L;
    /**
     * Starts at -1, and nothing in this class changes it, so any other value comes from the code
     * using the card.
     */
    public int whichPrefer = -1;

    public String title;
    public String likedTitle;
    public String titleColor;
    public String bgImg;

    public List<InterestItem> items;

    public static class InterestItem implements Serializable {
        public String clickTrackInfo;
        public JSONObject insertCardExtends;
        public JSONObject trackingParam;
        public String itemImg;
        public String itemUrl;
        public String scm;
        public String title;
        public String titleColor;
        public String titleBgColor;
        public String likedTitle;
    }
}
