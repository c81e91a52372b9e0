/*
 * Carries one raw message hit: sender and receiver identity, avatar and nickname, session and
 * message ids, text and status fields, each behind a plain getter and setter. The search fragment
 * groups these hits by sessionId and uses fromAccountType to choose whether the sender or the
 * receiver side is shown.
 */
package com.zalnotra.msg.ui.search.bean;

import java.io.Serializable;

/**
 * Raw message hit returned by the search query. Nullable wrapper types let absent fields stay
 * null.
 */
public class SearchMessageDTO implements Serializable {

    private String bizUnique;
    private String emKeyWord;
    private String flag;
    private String fromAccountId;
    /**
     * Boxed, so it can be null; unboxing a null throws NullPointerException, which is why the
     * fragment null-checks it before comparing it with 1.
     */
    private Integer fromAccountType;
    /**
     * Each side has its own head URL and nickname pair; only one pair per hit reaches the
     * displayed row, chosen by fromAccountType.
     */
    private String fromHeadUrl;
    private String fromNickName;
    /**
     * Kept as a String; no parsing or format rule applies to it in this class.
     */
    private String gmtCreate;
    private String messageId;
    private Integer namespace;
    /**
     * Grouping key: the fragment copies it into SearchItemInfo's id, so all hits that share a
     * session id collapse into one row whose count is their number.
     */
    private String sessionId;
    private Integer status;
    private Long templateId;
    private String toAccountId;
    private Integer toAccountType;
    private String toHeadUrl;
    private String toNickName;
    private String translateTxt;
    private String txt;
    private Integer type;

    public String getBizUnique() {
        return bizUnique;
    }

    public String getEmKeyWord() {
        return emKeyWord;
    }

    public String getFlag() {
        return flag;
    }

    public String getFromAccountId() {
        return fromAccountId;
    }

    public Integer getFromAccountType() {
        return fromAccountType;
    }

    public String getFromHeadUrl() {
        return fromHeadUrl;
    }

    public String getFromNickName() {
        return fromNickName;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getMessageId() {
        return messageId;
    }

    public Integer getNamespace() {
        return namespace;
    }

    /**
     * Read once per hit in the fragment's grouping loop; hits with a null session id still group
     * together, since two null ids compare equal.
     */
    public String getSessionId() {
        return sessionId;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getTemplateId() {
        return templateId;
    }

    public String getToAccountId() {
        return toAccountId;
    }

    public Integer getToAccountType() {
        return toAccountType;
    }

    /**
     * Supplies the row avatar when fromAccountType is 1; for any other value, including null,
     * getFromHeadUrl supplies it.
     */
    public String getToHeadUrl() {
        return toHeadUrl;
    }

    public String getToNickName() {
        return toNickName;
    }

    public String getTranslateTxt() {
        return translateTxt;
    }

    public String getTxt() {
        return txt;
    }

    public Integer getType() {
        return type;
    }

    /**
     * Setters store whatever they are given, including null, with no trimming or validation.
     */
    public void setBizUnique(String bizUnique) {
        this.bizUnique = bizUnique;
    }

    public void setEmKeyWord(String emKeyWord) {
        this.emKeyWord = emKeyWord;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setFromAccountId(String fromAccountId) {
        this.fromAccountId = fromAccountId;
    }

    public void setFromAccountType(Integer fromAccountType) {
        this.fromAccountType = fromAccountType;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        this.fromHeadUrl = fromHeadUrl;
    }

    public void setFromNickName(String fromNickName) {
        this.fromNickName = fromNickName;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setNamespace(Integer namespace) {
        this.namespace = namespace;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTemplateId(Long templateId) {
        this.templateId = templateId;
    }

    public void setToAccountId(String toAccountId) {
        this.toAccountId = toAccountId;
    }

    public void setToAccountType(Integer toAccountType) {
        this.toAccountType = toAccountType;
    }

    public void setToHeadUrl(String toHeadUrl) {
        this.toHeadUrl = toHeadUrl;
    }

    public void setToNickName(String toNickName) {
        this.toNickName = toNickName;
    }

    public void setTranslateTxt(String translateTxt) {
        this.translateTxt = translateTxt;
    }

    public void setTxt(String txt) {
        this.txt = txt;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
