/*
 * Keeps a single show counter together with a record date string, so that count and date can be
 * stored and restored together. addCountForShow adds one, and totalShowCounts returns the same
 * value as getShowCounts.
 */
package com.alvavia.android.compat.entity;

import java.io.Serializable;

public class OmLoginShowInfo implements Serializable {

    private String recordDate;
    private int showCounts;

    @Override public String toString() {
        return "OmLoginShowInfo{" +
                "recordDate='" + recordDate + '\'' +
                ", showCounts=" + showCounts +
                '}';
    }

    public void addCountForShow() {
        this.showCounts++;
    }

    /**
     * Resets only the count; recordDate keeps its value until updateRecordDate or setRecordDate
     * changes it.
     */
    public void clearShowTimesInfo() {
        this.showCounts = 0;
    }

    public String getRecordDate() {
        return recordDate;
    }

    public int getShowCounts() {
        return showCounts;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setShowCounts(int showCounts) {
        this.showCounts = showCounts;
    }

    public int totalShowCounts() {
        return this.showCounts;
    }

    public void updateRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }
}
