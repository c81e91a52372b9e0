package com.zalnotra.android.myaccount.oldlogic.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

/**
 * The feedback page's inputs: the kind and source of the feedback from the page's link (query
 * parameters "type" and "feedbackSource"), and the saved draft (text, kind and photo paths, in
 * the preferences file DRAFT_PREFS, shared with FeedbackRepository).
 */
public class FeedbackCache {
    /**
     * This is the same file, with the same keys, as FeedbackRepository uses; renaming either side
     * loses the saved draft.
     */
    static final String DRAFT_PREFS = "laz_user_feedback_draft";
    static final String KEY_TEXT = "text";
    static final String KEY_TYPE = "type";
    /**
     * The slot index follows the prefix, so the first photo is "photo_0".
     */
    static final String KEY_PHOTO = "photo_";

    private final SharedPreferences draft;
    private final String type;
    private final String source;

    public FeedbackCache(Activity activity) {
        draft = activity.getSharedPreferences(DRAFT_PREFS, Context.MODE_PRIVATE);
        // With no intent or no link, kind and source are both "".
        Uri data = activity.getIntent() == null ? null : activity.getIntent().getData();
        type = query(data, "type");
        source = query(data, "feedbackSource");
    }

    private static String query(Uri data, String key) {
        // Opaque links such as mailto: throw on getQueryParameter, so only hierarchical ones are
        // read.
        if (data == null || !data.isHierarchical()) {
            return "";
        }
        String value = data.getQueryParameter(key);
        return value == null ? "" : value;
    }

    /** The kind from the link, else the one saved with the draft. */
    public FeedbackType getType() {
        // An empty kind in the link falls back to the draft's, so FeedbackType never gets null.
        return new FeedbackType(!type.isEmpty() ? type : draft.getString(KEY_TYPE, ""));
    }

    public String getFeedbackSource() {
        return source;
    }

    public void clearDraft() {
        // This clears the whole file: text, kind and photo paths together.
        draft.edit().clear().apply();
    }

    public void setPhotoUri(int index, String path) {
        draft.edit().putString(KEY_PHOTO + index, path).apply();
    }
}
