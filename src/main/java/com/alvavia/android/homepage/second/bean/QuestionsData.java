/*
 * One questionnaire question: its description, its order held as text, and its list of answers.
 * Fields are public, and the accessors add no checks.
 */
package com.alvavia.android.homepage.second.bean;

import java.util.List;

public class QuestionsData {

    public List<AdsiorAnswersData> answers;
    public String desc;
    /**
     * Held as a string, so sorting by it compares text: "10" sorts before "9" because '1' is less
     * than '9'.
     */
    public String order;

    public List<AdsiorAnswersData> getAnswers() {
        return answers;
    }

    public String getDesc() {
        return desc;
    }

    public String getOrder() {
        return order;
    }

    public void setAnswers(List<AdsiorAnswersData> answers) {
        this.answers = answers;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
