/*
 * Holds the default source and target languages, each as an abbreviation and a display name, plus
 * a list of LanguageBean entries. It is a plain mutable holder with no checks, so any value,
 * including null, is stored exactly as given.
 */
package com.zalnotra.msg.ui.component.translationpanel.bean;

import com.zalnotra.msg.ui.component.translationpanel.dialog.LanguageBean;

import java.util.List;

public class LanguageSettingBean {
    /**
     * The four default fields start as null, so code that reads them has to handle a default that
     * was never set.
     */
    private String defaultSourceLangBreviary = null;//原语言
    private String defaultSourceLangName = null;//原语言
    private String defaultTargetLangBreviary = null;//目标语言
    private String defaultTargetLangName = null;//目标语言
    /**
     * No initializer, so this stays null until setLanguageBeans is called; the getter hands back
     * this same list object, so a caller's changes to it are seen here too.
     */
    private List<LanguageBean> languageBeans;

    public String getDefaultSourceLangBreviary() {
        return defaultSourceLangBreviary;
    }

    public String getDefaultSourceLangName() {
        return defaultSourceLangName;
    }

    public String getDefaultTargetLangBreviary() {
        return defaultTargetLangBreviary;
    }

    public String getDefaultTargetLangName() {
        return defaultTargetLangName;
    }

    public List<LanguageBean> getLanguageBeans() {
        return languageBeans;
    }

    public void setDefaultSourceLangBreviary(String defaultSourceLangBreviary) {
        this.defaultSourceLangBreviary = defaultSourceLangBreviary;
    }

    public void setDefaultSourceLangName(String defaultSourceLangName) {
        this.defaultSourceLangName = defaultSourceLangName;
    }

    public void setDefaultTargetLangBreviary(String defaultTargetLangBreviary) {
        this.defaultTargetLangBreviary = defaultTargetLangBreviary;
    }

    public void setDefaultTargetLangName(String defaultTargetLangName) {
        this.defaultTargetLangName = defaultTargetLangName;
    }

    public void setLanguageBeans(List<LanguageBean> languageBeans) {
        this.languageBeans = languageBeans;
    }
}
