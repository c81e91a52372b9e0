/*
 * Holds the parsed age-restriction data: every age prompt found, the highest age among them, and
 * an item type string.
 */
package com.zalnotra.android.search.srp.age_restriction.bean;

import androidx.annotation.NonNull;

import com.taobao.android.searchbaseframe.datasource.impl.BaseTypedBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Age confirmation bean
 */
public class AgeRestrictionBean extends BaseTypedBean {
    /**
     * Highest age key seen by the parser; stays 0 when no prompt was parsed.
     */
    public int maxAge;
    public String tItemType;
    /**
     * Starts as an empty list, so readers get a non-null list even before any parsing has set it.
     */
    @NonNull
    public List<AgeMessageBean> ageMessages = new ArrayList<>();

    @NonNull
    public List<AgeMessageBean> getAgeMessages() {
        return ageMessages;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public String gettItemType() {
        return tItemType;
    }

    public void setAgeMessages(@NonNull List<AgeMessageBean> ageMessages) {
        this.ageMessages = ageMessages;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void settItemType(String tItemType) {
        this.tItemType = tItemType;
    }
}
