/*
 * Holds one row of the search result list: either a conversation hit with avatar URL, category,
 * display name and hit count, or a footer row marked only by its type. Two items count as equal
 * when their search item ids match, so list lookups such as indexOf merge hits into one row per
 * id.
 */
package com.zalnotra.msg.ui.search.bean;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class SearchItemInfo implements Serializable {
    /**
     * Row types stored in searchType; a new item has type 0, which matches neither of these until
     * setSearchType is called.
     */
    public static final int SEARCH_TYPE_IM = 1;
    public static final int SEARCH_TYPE_FOOTER = 2;

    private String headUrl;
    private String category;
    private String nickName;
    private String content;
    private int messageCount;
    private String searchItemId;
    private int searchType;

    /**
     * Compares only searchItemId; TextUtils.equals also matches two null ids, so two footer rows
     * compare equal. Arguments that are null, of another type or carry a different id fall back to
     * Object identity.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj==null || !(obj instanceof SearchItemInfo)){
            return super.equals(obj);
        }
        String target = ((SearchItemInfo) obj).getSearchItemId();
        if (TextUtils.equals(this.searchItemId,target)) {
            return true;
        }
        return super.equals(obj);

    }

    public String getCategory() {
        return category;
    }

    public String getContent() {
        return content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getMessageCount() {
        return messageCount;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSearchItemId() {
        return searchItemId;
    }

    public int getSearchType() {
        return searchType;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setMessageCount(int messageCount) {
        this.messageCount = messageCount;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSearchItemId(String searchItemId) {
        this.searchItemId = searchItemId;
    }

    public void setSearchType(int searchType) {
        this.searchType = searchType;
    }
}
