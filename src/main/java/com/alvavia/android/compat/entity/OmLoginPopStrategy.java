/*
 * Holds an ordered list of login types, read from JSON as loginTypeList, with a cursor that starts
 * at the first entry. getCurrentValue reads the entry at the cursor, and getNextValue moves the
 * cursor forward. Both return "" when the list is null.
 */
package com.alvavia.android.compat.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OmLoginPopStrategy {
    @SerializedName("loginTypeList")
    private List<String> loginTypeList;
    
    int currentIndex = 0;

    @Override public final String toString() {
        return "OmLoginPopStrategy{" +
                "loginTypeList=" + loginTypeList +
                ", currentIndex=" + currentIndex +
                '}';
    }

    public String getCurrentValue(){
        return loginTypeList != null ? loginTypeList.get(currentIndex) : "";
    }
    public List<String> getLoginTypeList() {
        return loginTypeList;
    }

    /**
     * Advances only while a later entry exists. With two entries, the first call moves the cursor
     * to 1 and returns the second entry; later calls return "" and leave the cursor at 1.
     */
    public String getNextValue() {
        return loginTypeList != null && currentIndex < loginTypeList.size()-1 ?  loginTypeList.get(++currentIndex) : "";
    }

    public void setLoginTypeList(
            List<String> loginTypeList) {
        this.loginTypeList = loginTypeList;
    }
}
