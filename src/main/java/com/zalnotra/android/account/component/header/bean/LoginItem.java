/*
 * Models the header for a logged-in user: greeting and name strings, a reminder, a list of
 * entries, and tracking data. The JSON constructor fills every part from one object. The reminder
 * comes from its nested "reminder" object and the entries from its "itemList" array. The
 * no-argument constructor plus setters build one by hand.
 */
package com.zalnotra.android.account.component.header.bean;

import android.taobao.windvane.cache.CacheUtils2;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.account.component.base.TrackInfo;

import java.util.ArrayList;
import java.util.List;

public class LoginItem {
    private String greetingText;

    private String userName;

    /**
     * Starts as an empty ReminderItem, and entryItems as an empty list, so an instance from the
     * no-argument constructor returns non-null values from both getters until a setter replaces
     * them.
     */
    private ReminderItem reminderItem = new ReminderItem();

    private List<EntryItem> entryItems = new ArrayList<>();

    private TrackInfo trackInfo;

    public LoginItem() {
    }

    public LoginItem(JSONObject jsonObject) {
        greetingText = CacheUtils2.optStringFromJson("greetingText", "", jsonObject);
        userName = CacheUtils2.optStringFromJson("userName", "", jsonObject);
        trackInfo = new TrackInfo(jsonObject);
        JSONObject reminderObject = CacheUtils2.getNestedJsonObject(jsonObject, "reminder");
        reminderItem = new ReminderItem(reminderObject);
        // Any exception from getJSONArray is swallowed, so a missing or non-array itemList leaves
        // array null. entryItems then stays the empty list from its initializer.
        JSONArray array = null;
        try {
            array = jsonObject.getJSONArray("itemList");
        } catch (Exception e) {
        }
        if (array != null && !array.isEmpty()) {
            // The raw double cast lets the JSONArray be iterated as JSONObject. An element that is
            // not a JSONObject throws ClassCastException at this point, and nothing here catches
            // it.
            for (JSONObject object : (Iterable<JSONObject>) (Iterable) array) {
                if(jsonObject != null) {
                    entryItems.add(new EntryItem(object));
                }
            }
        }
    }

    public List<EntryItem> getEntryItems() {
        return entryItems;
    }

    public String getGreetingText() {
        return greetingText;
    }

    public ReminderItem getReminderItem() {
        return reminderItem;
    }

    public TrackInfo getTrackInfo() {
        return trackInfo;
    }

    public String getUserName() {
        return userName;
    }

    public void setEntryItems(List<EntryItem> entryItems) {
        this.entryItems = entryItems;
    }

    public void setGreetingText(String greetingText) {
        this.greetingText = greetingText;
    }

    public void setReminderItem(ReminderItem reminderItem) {
        this.reminderItem = reminderItem;
    }

    public void setTrackInfo(TrackInfo trackInfo) {
        this.trackInfo = trackInfo;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
