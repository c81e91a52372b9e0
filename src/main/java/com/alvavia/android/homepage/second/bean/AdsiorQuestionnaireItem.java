/*
 * Data holder for a questionnaire: a list of questions, each carrying its answers, plus a list of
 * group mappings. Fields are public and also have plain getters and setters. None of these checks
 * values, so either list stays null when it is never set.
 */
package com.alvavia.android.homepage.second.bean;

import java.util.List;

public class AdsiorQuestionnaireItem {

    public List<GroupMappingData> groupMapping;
    public List<QuestionsData> questions;

    public List<GroupMappingData> getGroupMapping() {
        return groupMapping;
    }

    public List<QuestionsData> getQuestions() {
        return questions;
    }

    public void setGroupMapping(List<GroupMappingData> groupMapping) {
        this.groupMapping = groupMapping;
    }

    public void setQuestions(List<QuestionsData> questions) {
        this.questions = questions;
    }
}
