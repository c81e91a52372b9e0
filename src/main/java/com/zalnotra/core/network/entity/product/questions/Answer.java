/*
 * Holds a single answer to a product question: its id, author, text and posting time string, all
 * read from JSON.
 */
package com.zalnotra.core.network.entity.product.questions;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Answer implements Serializable {
    @SerializedName("id")
    private long id;
    @SerializedName("author")
    private String author;
    @SerializedName("text")
    private String text;
    /**
     * Kept as the raw string from JSON; no date parsing happens in this class.
     */
    @SerializedName("posted")
    private String posted;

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
}
