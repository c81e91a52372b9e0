/*
 * A serializable language entry holding an abbreviation, a display name and a nested list of
 * entries, so one language can carry its own list of target languages.
 */
package com.zalnotra.msg.ui.component.translationpanel.dialog;

import java.io.Serializable;
import java.util.List;

public class LanguageBean implements Serializable {

    private String breviary; //语言缩写
    private String langName; //语言名称
    /**
     * Null until it is set; for serialization to succeed, the list implementation and every entry
     * in it must be serializable.
     */
    private List<LanguageBean> targetList; //目标列表

    public String getBreviary() {
        return breviary;
    }

    public String getLangName() {
        return langName;
    }

    public List<LanguageBean> getTargetList() {
        return targetList;
    }

    public void setBreviary(String breviary) {
        this.breviary = breviary;
    }

    public void setLangName(String langName) {
        this.langName = langName;
    }

    public void setTargetList(List<LanguageBean> targetList) {
        this.targetList = targetList;
    }
}
