/*
 * Holds one submission rule and, in validate, checks a rating and a review text against it. The
 * rule's type string picks which bounds apply. minNum and maxNum are inclusive, and any type not
 * matched passes.
 */
package com.alvavia.android.review.write.component.entity;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.highway.d_2;

public final class ReviewRuleEntity {

    /**
     * 错误文案
     */
    private String errorMessage;
    /**
     * 提交类型 MAIN_RATING_AND_CONTENT/RATING/CONTENT
     */
    private String type;
    /**
     * 主评价最大星级数/主评价最大文本长度
     */
    private int maxNum;
    /** 最小星级数/评价文本最小长度 */
    private int minNum;
    /** 主评价的星级数限制 */
    private int ratingNum;

    public ReviewRuleEntity(JSONObject entityObject) {
        this.type = d_2.i("type", "", entityObject);
        this.errorMessage = d_2.i("errorMessage", "", entityObject);
        this.maxNum = d_2.e(0, entityObject, "maxNum");
        this.minNum = d_2.e(0, entityObject, "minNum");
        this.ratingNum = d_2.e(0, entityObject, "ratingNum");
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    /**
     * 校验是否通过
     *
     * @param rating        主评价的星级数
     * @param reviewContent 评论文本
     * @return true 通过；false 不通过
     */
    public final boolean validate(int rating, @NonNull String reviewContent) {
        // A null text is treated as empty, so its length counts as 0.
        if (reviewContent == null) {
            reviewContent = "";
        }
        int textLength = reviewContent.length();
        // A switch on a String compares with equals, so the type match is case-sensitive.
        switch (type) {
            case "MAIN_RATING_AND_CONTENT":
                // A rating above ratingNum skips the text check. For example, with ratingNum 3, a
                // rating of 4 passes with any text, while a rating of 3 with minNum 10 and a
                // 5-character text fails.
                if (rating > ratingNum) {
                    return true;
                }
                return textLength >= minNum && textLength <= maxNum;
            case "RATING":
                // Here minNum and maxNum bound the rating itself, not the text length.
                return rating >= minNum && rating <= maxNum;
            case "CONTENT":
                return textLength <= maxNum && textLength >= minNum;
            default:
                return true;
        }
    }

}
