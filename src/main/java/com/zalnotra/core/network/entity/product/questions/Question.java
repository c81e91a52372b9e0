/*
 * Holds one product question with its author, text, posted string, highlight flag and answers. The
 * two has-methods derive display choices from the answer count.
 */
package com.zalnotra.core.network.entity.product.questions;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Question implements Serializable {
    @SerializedName("id")
    private long id;

    @SerializedName("author")
    private String author;

    @SerializedName("text")
    private String text;

    @SerializedName("posted")
    private String posted;

    @SerializedName("highlighted")
    private boolean highlighted;

    /**
     * getAnswers returns this list itself, so callers can change its contents.
     */
    @SerializedName("answers")
    private List<Answer> answers = new ArrayList<>();

    @NonNull
    public List<Answer> getAnswers() {
        return answers;
    }

    public String getAuthor() {
        return author;
    }

    public long getId() {
        return id;
    }

    public String getPosted() {
        return posted;
    }

    public String getText() {
        return text;
    }

    public boolean hasAnswers() {
        // With 0 answers both checks are false. With 1 answer only hasAnswers is true. With 2 or
        // more, both are true.
        return answers.size() > 0;
    }

    public boolean hasMultipleAnswers() {
        return answers.size() > 1;
    }

    public boolean isHighlighted() {
        return highlighted;
    }
}
