/*
 * Holds the pagination node of a response as raw JSON and reads page number, page size and total
 * page count from it. Absent values default to 1, DEFAULT_PAGE_SIZE and 1. updatePageNum writes
 * back into that same JSON object.
 */
package com.alibaba.android.ultron.core;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class LifecycleModule implements Serializable {
    private static final long serialVersionUID = 586261095087675073L;

    public static final String NODE_TOTAL_PAGE = "totalPageNum";
    public static final String NODE_PAGE_NUM = "pageNum";
    public static final String NODE_PAGE_SIZE = "pageSize";
    public static final int DEFAULT_PAGE_SIZE = 10;

    private JSONObject data;


    public LifecycleModule(JSONObject data) {
        this.reload(data);
    }

    public JSONObject getJsonData() {
        return data;
    }

    public int getPageNum() {
        if (data != null && data.containsKey(NODE_PAGE_NUM)) {
            return data.getIntValue(NODE_PAGE_NUM);
        }
        return 1;
    }

    public int getPageSize() {
        if (data != null && data.containsKey(NODE_PAGE_SIZE)) {
            return data.getIntValue(NODE_PAGE_SIZE);
        }
        return DEFAULT_PAGE_SIZE;
    }

    public int getTotalPage() {
        if (data != null && data.containsKey(NODE_TOTAL_PAGE)) {
            return data.getIntValue(NODE_TOTAL_PAGE);
        }
        return 1;
    }

    public boolean isFirstPage() {
        int pageNum = getPageNum();
        return 1 == pageNum;
    }

    /**
     * Compares the current page with the total page count. With neither key set, both are 1, so
     * the page counts as first and last at once.
     */
    public boolean isLastPage() {
        int pageNum = getPageNum();
        int pageSize = getTotalPage();
        return pageNum == pageSize;
    }

    /**
     * A null argument keeps the previous data instead of clearing it.
     */
    public void reload(JSONObject data) {
        if (data == null) {
            return;
        }
        this.data = data;
    }

    public void updatePageNum(int current) {
        if (this.data != null) {
            this.data.put(NODE_PAGE_NUM, current);
        }
    }
}
