/*
 * Parses one parcel option from a JSON object into an id, content, type and an optional detail
 * block. It also keeps a selection flag and builds the small payload that names the option. The
 * detail block in turn parses its button entries into button beans.
 */
package com.zalnotra.android.logistics.delivery.component.entity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

public class ParcelOptionBean {
    @Nullable
    private DetailInfoBean detailInfo;
    private String optionId;
    private String content;
    private String optionType;
    public ParcelOptionBean(@NonNull JSONObject jsonObject) {
        optionId = jsonObject.getString("optionId");
        content = jsonObject.getString("content");
        optionType = jsonObject.getString("optionType");
        // detailInfo stays null when the key is absent, which is why its getter is marked
        // Nullable.
        JSONObject detailInfoJson= jsonObject.getJSONObject("detailInfo");
        if(detailInfoJson!=null){
            detailInfo = new DetailInfoBean(detailInfoJson);
        }
    }
    public String getContent() {
        return content;
    }

    @Nullable
    public DetailInfoBean getDetailInfo() {
        return detailInfo;
    }

    public String getOptionId() {
        return optionId;
    }
    public String getOptionType() {
        return optionType;
    }
    /**
     * Starts false and changes only through setSelectOption; it is never read from JSON.
     */
    private boolean selectOption = false;

    public final boolean isSelectOption() {
        return selectOption;
    }

    public void setSelectOption(boolean selectOption) {
        this.selectOption = selectOption;
    }

    /**
     * Builds a new object on each call holding only optionId and optionType. Content, detail and
     * the selection flag are left out.
     */
    public JSONObject getParcelOptionParams(){
        JSONObject options = new JSONObject();
        options.put("optionId", this.optionId);
        options.put("optionType", this.optionType);
        return options;
    }

    public final static class DetailInfoBean {
        @Nullable
        private ArrayList buttonList;
        public DetailInfoBean(@NonNull JSONObject jsonObject) {
            jsonObject.getString("title");
            jsonObject.getString("subTitle");
            jsonObject.getString("iconLinks");
            JSONArray buttonListJson = jsonObject.getJSONArray("buttonList");
            // A missing or empty button array leaves buttonList null rather than an empty list.
            if(buttonListJson==null||buttonListJson.isEmpty()){
                return;
            }
            buttonList = new ArrayList();
            for(int i=0; i<buttonListJson.size();i++){
                JSONObject jsonObjectItem = buttonListJson.getJSONObject(i);
                // Null entries are skipped, so the list can be shorter than the array. For
                // example, three entries with one null give two buttons.
                if(jsonObjectItem!=null) {
                    buttonList.add(new ParcelOptionButtonBean(jsonObjectItem));
                }
            }
        }
    }
    public final static class ParcelOptionButtonBean {
        public ParcelOptionButtonBean(@NonNull JSONObject jsonObject) {
            jsonObject.getString("buttonId");
            jsonObject.getString("content");
            jsonObject.getIntValue("disableSeconds");
        }
    }
}
