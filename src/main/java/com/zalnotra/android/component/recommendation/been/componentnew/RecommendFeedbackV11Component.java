/*
 * Holds the fields of a recommendation feedback card. It has a title, reason title and toast text,
 * and three options (like, middle, dislike), each with its own text, value and selected and
 * unselected image. It also has a question id and a list of dislike reasons, each with an id,
 * value and text. Nothing here reads or changes the public fields; they are filled from outside.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

import com.zalnotra.android.component.recommendation.been.component.RecommendBaseComponent;

import java.io.Serializable;
import java.util.List;

public class RecommendFeedbackV11Component extends RecommendBaseComponent {
    private static final long serialVersionUID = 2912807125639727780L;

    public int clickStatus = 0;
    public String title;
    public String reasonTitle;
    public String toastText;
    public String likeText;
    public String likeValue;
    public String likeSelectedImg;
    public String likeUnselectedImg;
    public String dislikeText;
    public String dislikeValue;
    public String dislikeSelectedImg;
    public String dislikeUnselectedImg;
    public String middleText;
    public String middleValue;
    public String middleSelectedImg;
    public String middleUnselectedImg;
    public List<DislikeReason> dislikeReasons;

    public String questionId;

    public static class DislikeReason implements Serializable {
        public String reasonId;
        public String reasonValue;
        public String text;
    }
}
