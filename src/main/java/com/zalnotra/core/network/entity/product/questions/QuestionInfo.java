/*
 * Holds a list of questions together with a total count taken as is from JSON. The count is not
 * derived from the list, so it may differ from the list's size.
 */
package com.zalnotra.core.network.entity.product.questions;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QuestionInfo implements Serializable {
    @SerializedName("total_count")
    private int totalCount;

    @SerializedName("questions")
    private List<Question> questions = new ArrayList<>();

    @NonNull
    public List<Question> getQuestions() {
        return questions;
    }

    public int getTotalCount() {
        return totalCount;
    }
}
