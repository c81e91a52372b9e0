package com.zalnotra.android.myaccount.oldlogic.feedback;

/** The kind of a feedback, as the server names it (also its title). */
public class FeedbackType {
    private final String type;

    public FeedbackType(String type) {
        // A null kind is kept as "", so getType and toString never return null.
        this.type = type == null ? "" : type;
    }

    public String getType() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }
}
