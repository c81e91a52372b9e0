/*
 * Counts shows per page type in a map keyed by any string, with a numeric record date that starts
 * at 0. Counts start at zero when first added, and totalShowCounts sums every entry in the map.
 */
package com.alvavia.android.compat.entity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OmLoginShowPageInfo implements Serializable {
    private long recordDate = 0;
    private Map<String, Integer> pageShowInfoMap = new HashMap<>();


    @Override public String toString() {
        return "OmLoginShowPageInfo{" +
                "recordDate='" + recordDate + '\'' +
                ", pageShowInfoMap=" + pageShowInfoMap.toString() +
                '}';
    }

    /**
     * 不同的page可以进行累加
     */
    public void addCountByScene(String pageType) {
        // An absent key starts at 0, so the first call stores 1. A null pageType is counted under
        // the HashMap's null key.
        Integer value = pageShowInfoMap.get(pageType);
        if(value == null) value = 0;
        value++;
        pageShowInfoMap.put(pageType, value);
    }

    public void clearShowTimesInfo() {
        // Empties the map but keeps recordDate.
        pageShowInfoMap.clear();
    }

    public int getCountByScene(String pageType) {
        Integer value = pageShowInfoMap.get(pageType);
        // Unknown page types read as 0 rather than null.
        if(value == null) return 0;
        return value;
    }

    public Map<String, Integer> getPageShowInfoMap() {
        // Returns the live map, so changes made through it affect the counts; setPageShowInfoMap
        // replaces the map outright.
        return pageShowInfoMap;
    }

    public long getRecordDate() {
        return recordDate;
    }

    public void setPageShowInfoMap(Map<String, Integer> pageShowInfoMap) {
        this.pageShowInfoMap = pageShowInfoMap;
    }

    public void setRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }

    public int totalShowCounts(){
        // Example: adding a twice and b once stores {a=2, b=1}, and this returns 3.
        int total = 0;
        for(String key : pageShowInfoMap.keySet()) {
            Integer value = pageShowInfoMap.get(key);
            if(value != null) total += value;
        }
        return total;
    }
    public void updateRecordDate(long recordDate) {
        this.recordDate = recordDate;
    }
}
