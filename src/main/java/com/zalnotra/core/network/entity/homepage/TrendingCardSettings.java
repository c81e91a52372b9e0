/*
 * Holds a heading and subheading, a start date and a flag for whether that date is shown on a
 * trending card.
 */
package com.zalnotra.core.network.entity.homepage;

import java.io.Serializable;

public class TrendingCardSettings implements Serializable {
    private String heading;
    private boolean showDate;
    /**
     * Stays 0 until setStartDate is called.
     */
    private long startDate;
    private String subHeading;

    /**
     * Returns "" for a null heading, as getSubHeading does for its field, so the text can be shown
     * without a null check.
     */
    public String getHeading() {
        return heading != null ? heading : "";
    }

    public long getStartDate() {
        return startDate;
    }

    public String getSubHeading() {
        return subHeading != null ? subHeading : "";
    }

    public boolean isShowDate() {
        return showDate;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public void setShowDate(boolean showDate) {
        this.showDate = showDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setSubHeading(String subHeading) {
        this.subHeading = subHeading;
    }
}
