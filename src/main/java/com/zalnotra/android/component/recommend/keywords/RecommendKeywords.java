/*
 * Keeps one process-wide keyword list, the pageExpTimeMs string and an upload limit in a lazily
 * created singleton, and hands out copies of the most recent keywords.
 */
package com.zalnotra.android.component.recommend.keywords;

import java.util.ArrayList;

public class RecommendKeywords {
    private static volatile RecommendKeywords instance = null;

    private String pageExpTimeMs = "";
    private ArrayList keywords = new ArrayList<>();
    private int uploadLimitCount;
    private RecommendKeywords() {
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * check under the lock stops two threads from both creating an instance.
     */
    public static RecommendKeywords getInstance() {
        if (instance == null) {
            synchronized (RecommendKeywords.class) {
                if (instance == null) {
                    instance = new RecommendKeywords();
                }
            }
        }
        return instance;
    }

    /**
     * uploadLimitCount is kept across a clear.
     */
    public final synchronized void clear() {
        pageExpTimeMs = "";
        keywords.clear();
    }

    /**
     * Returns null for a non-positive limit. Otherwise it returns a new list of the last
     * limitCount keywords: 5 keywords with limit 3 copy indices 2 to 4, and limit 8 copies all 5.
     */
    public final synchronized ArrayList getRecentKeywords(int limitCount) {
        if(limitCount <= 0){
            return null;
        }
        if(keywords.size() <= limitCount){
            return new ArrayList(keywords);
        }
        return new ArrayList(keywords.subList(keywords.size() - limitCount,keywords.size()));
    }

    public String getPageExpTimeMs() {
        return pageExpTimeMs;
    }

    public int getUploadLimitCount() {
        return uploadLimitCount;
    }

    public void setPageExpTimeMs(String pageExpTimeMs) {
        this.pageExpTimeMs = pageExpTimeMs;
    }


    public void setUploadLimitCount(int uploadLimitCount) {
        this.uploadLimitCount = uploadLimitCount;
    }

    public static class ItemClickInfo {
        public String itemId;
        public String itemClickDuMs;
    }

}
