/*
 * One content card: identity, type, title, description and links, plus nested beans for a linked
 * shop, a questionnaire and extension fields. The like info, tracking, wishlist, preferences and
 * images stay as raw fastjson objects, so callers read them by key.
 */
package com.alvavia.android.homepage.second.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

public class CardItem {

    /**
     * 是否逆序
     */
    public boolean reverse;

    //内容基础信息构建
    public long contentId;
    public String videoId;
    public String contentUrl;
    /**
     * 内容类型
     */
    public String contentType;
    public String contentTitle;
    public String contentDescription;

    //详情页地址
    public String detailUrl;
    //内容原始数据
    public String originData;

    /**
     * Kept as a raw JSONObject, so its keys are not checked or typed when the card is parsed.
     */
    public JSONObject likeInfo;

    //内容追踪数据
    public JSONObject tracking;

    /**
     * 图片数组
     */
    @JSONField(name = "imgs")
    public JSONArray imgArray;

    /**
     * 关联商品
     */
    public CardShopItem contentShop;

    /**
     * adsior 问卷
     */
    public AdsiorQuestionnaireItem questionnaire;

    /**
     * 收藏信息
     */
    public JSONObject wishlist;

    /**
     * 偏好相关
     */
    public JSONArray preferences;

    /**
    * 卡片基础扩展信息
     */
    public CardExtendItem ex;
}
