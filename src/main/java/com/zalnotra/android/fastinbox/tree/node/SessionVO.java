/*
 * Plain data holder for a session node, adding title, latest content, unread count, remind type,
 * sequence number, tab icon URL and empty-state text to BaseVO's ids. Setters store values as
 * given, with no checks.
 */
package com.zalnotra.android.fastinbox.tree.node;

/***
 * Session数据结构
 */
public class SessionVO extends BaseVO {

    //状态
    private int remindType ;

    //消息数
    private int nonReadNumber;
    private int seqNo;
    //消息主题
    private String title;
    //角标
    private String tabIconUrl;
    //最新消息内容
    private String content;
    //空文案
    private String emptyTip;
    public String getContent() {
        return content;
    }

    public String getEmptyTip() {
        return emptyTip;
    }

    public int getNonReadNumber() {
        return nonReadNumber;
    }

    /**
     * The remind type stays a raw int here. The conversation converter in MessageListDataSource
     * turns a remind type of 0 into isRemind true, and it reads ConversationDO, not this class.
     */
    public int getRemindType() {
        return remindType;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public String getTabIconUrl() {
        return tabIconUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmptyTip(String emptyTip) {
        this.emptyTip = emptyTip;
    }

    public void setNonReadNumber(int nonReadNumber) {
        this.nonReadNumber = nonReadNumber;
    }

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public void setTabIconUrl(String tabIconUrl) {
        this.tabIconUrl = tabIconUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
