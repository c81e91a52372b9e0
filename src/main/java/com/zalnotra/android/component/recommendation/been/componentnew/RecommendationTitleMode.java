/*
 * Holds one title string, which is null until setTitle is called.
 */
package com.zalnotra.android.component.recommendation.been.componentnew;

public class RecommendationTitleMode {
    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
