/*
 * Tracks an address-form editing session so it can be reported when the user leaves. It holds
 * strings describing the page and the outcome, the entry time taken when the object is created,
 * and snapshots of component fields. recordComponents fills the snapshots, and setting
 * isAfterSearch before a call makes that call also capture the post-search state.
 */
package com.alvavia.android.address.form.parser.tracker;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddressLeaveEditingInfo {

    public String pageName = "";
    public String scene = "";
    public String type = "";
    public String from = "";
    public String saveErrorMsg = "";
    public String lastSearchType = "";
    public Long enterTime = System.currentTimeMillis();

    public boolean isAfterSearch;
    public boolean hasSavedResult;

    public Map<String, JSONObject> initComponentData = null;
    public Map<String, JSONObject> searchComponentData = null;
    public List<Component> lastComponents = null;

    public Map<String, String> componentErrorMsg = new HashMap<>();

    public void recordComponents(List<Component> components) {
        // The initial snapshot is taken once, on the first call, and later calls leave it
        // untouched. Components that are null or have null data are skipped, fields are stored as
        // clones, and a repeated component key keeps the last value.
        if (this.initComponentData == null) {
            this.initComponentData = new HashMap<>();
            for (Component component : components) {
                if (component != null && component.getComponentData() != null)
                    this.initComponentData.put(component.getComponentKey(), (JSONObject) component.getFields().clone());
            }
        }
        boolean afterSearch = this.isAfterSearch;
        // The flag is one-shot: it is cleared here, so only the next call after it is set replaces
        // searchComponentData.
        if (afterSearch) {
            this.isAfterSearch = false;
            this.searchComponentData = new HashMap<>();
            for (Component component2 : components) {
                if (component2 != null && component2.getComponentData() != null) {
                    this.searchComponentData.put(component2.getComponentKey(), (JSONObject) component2.getFields().clone());
                }
            }
        }
        // The list is kept by reference rather than copied, so it reflects any later changes the
        // caller makes to it.
        this.lastComponents = components;
    }
}
