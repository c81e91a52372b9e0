/*
 * Models a feedback question cell with a question id, type and text, plus its answer options. Each
 * option can hold nested sub-questions of the same type, so questions form a tree. The parser
 * fills rn and keyword from the search result. A separate nested component models a three-choice
 * like, middle and dislike widget with images, tracking info, toast text, a click status and a
 * list of dislike reasons.
 */
package com.zalnotra.android.search.srp.cell.feedback;

import com.taobao.android.searchbaseframe.datasource.impl.cell.BaseCellBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FeedbackCellBean extends BaseCellBean {

    // base info start ---------------------------------------------
    public String rn;
    public String keyword;
    // base info end ---------------------------------------------

    public String quesId;

    public String tItemType;

    public String quesText;

    /**
     * Starts as an empty list, so a bean made by the constructor has no options rather than null.
     */
    public List<Option> quesOptions = new ArrayList<>();

    public static class Option {

        public String value;

        public String text;

        public String normalIconUrl;

        public String activeIconUrl;

        /**
         * Follow-up questions shown for this option; like quesOptions, this starts as an empty
         * list.
         */
        public List<FeedbackCellBean> subQuesList = new ArrayList<>();
    }

    public static class FeedbackComponent {

        public String spm;

        public String reasonTitle;

        public String title;

        /**
         * Each of the three choices has a value, a text, and a selected and an unselected image.
         */
        public String likeValue;

        public String likeText;

        public String likeSelectedImg;

        public String likeUnselectedImg;

        public String middleValue;

        public String middleText;

        public String middleSelectedImg;

        public String middleUnselectedImg;

        public String dislikeValue;

        public String dislikeText;

        public String dislikeSelectedImg;

        public String dislikeUnselectedImg;

        public String clickTrackInfo;

        public String toastText;

        public int clickStatus = 0;

        /**
         * Unlike the lists above, this has no initial value and stays null until it is set.
         */
        public List<DislikeReason> dislikeReasons;

        public static class DislikeReason implements Serializable {

            public String reasonId;

            public String reasonValue;

            public String text;
        }

        public String questionId;
    }
}
