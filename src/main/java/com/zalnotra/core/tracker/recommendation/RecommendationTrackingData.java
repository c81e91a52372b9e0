/*
 * Stores a user id and a language through setters. The key, URL, event-path and display-mode
 * getters read no state and return fixed values: null, or false for the flag.
 */
package com.zalnotra.core.tracker.recommendation;

import androidx.annotation.NonNull;

public class RecommendationTrackingData {

    private String userId;
    private String language;

    /**
     * Returns null on every call, whatever has been set on this object.
     */
    public String getApiClientKey() {
        return null;
    }


    public String getApiKey() {
        return null;
    }


    public String getBaseRichUrl() {
        return null;
    }


    public boolean getIsForceDisplayMode() {
        return false;
    }

    public String getLanguage() {
        return language;
    }

    public String getRichLogEventPath() {
        return null;
    }

    public String getUserId() {
        return userId;
    }


    /**
     * The parameter is marked non-null, but the value is stored as given with no check.
     */
    public void setLanguage(@NonNull String language) {
        this.language = language;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


}
