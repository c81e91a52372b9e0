/*
 * Holds a like, neutral or dislike feedback card: entry images for each option in selected and
 * unselected states, their texts and values, and the dislike panel's title, reasons, toast text
 * and question id. The fixed serialVersionUID pins the serialization version instead of letting
 * Java compute one from the class shape.
 */
package com.zalnotra.android.component.recommendation.been.component;

import java.io.Serializable;
import java.util.List;

public class RecommendFeedbackComponent extends RecommendBaseComponent{

    private static final long serialVersionUID = 2912807125639727780L;
    //1.反馈入口图片
    public String title;
    public String dislikeSelectedImg;
    public String likeSelectedImg;
    public String dislikeUnselectedImg;
    public String likeUnselectedImg;
    public String middleSelectedImg;
    public String middleUnselectedImg;
    //2.点赞点踩文本
    public String middleText;
    public String likeText;
    public String dislikeText;

    public String middleValue;
    public String likeValue;
    public String dislikeValue;

    //3.点踩面板上的字段
    // 问题标题
    public String reasonTitle;
    // 问题原因
    public List<DislikeReason> dislikeReasons;
    // Toast文案
    public String toastText;
    public String questionId;

    // 点击的状态，0为未点击
    public int clickStatus = 0;

    /**
     * One selectable dislike reason, with an id, display text and value.
     */
    public static class DislikeReason implements Serializable{
        public String reasonId;
        public String text;
        public String reasonValue;
    }
}
