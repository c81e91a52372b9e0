/*
 * Input component for choosing nested areas, keeping the chosen levels both as an AreaLevelInfo
 * list on the instance and as "currentSelectedInfo" in fields. The list is parsed from fields at
 * construction and replaced through updateAreaLevelList, which rewrites both copies; parseValue
 * joins the level names for display, and the change listener lives only on the instance.
 */
package com.alvavia.android.address.form.component;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.entity.AreaLevelInfo;

import java.util.ArrayList;

public class SubAreaSelectComponent extends DefaultInputComponent {

    private ArrayList<AreaLevelInfo> areaLevelList = new ArrayList<>();
    private OnSubAreaChangedListener onSubAreaChangedListener;

    public SubAreaSelectComponent(JSONObject object) {
        super(object);
        // A missing or empty array leaves the list empty rather than null.
        JSONArray areaJsonArray = fields.getJSONArray("currentSelectedInfo");
        if (areaJsonArray != null && !areaJsonArray.isEmpty()) {
            areaLevelList = AreaLevelInfo.parseLevelList(areaJsonArray);
        }
    }

    public int getCurrentLevel() {
        // Defaults to 2 when the field is absent.
        return getInt("currentLevel", 2);
    }

    public String getCountryCode(){
        return getString("countryCode");
    }

    public String getTargetLanguage() {
        return getString("targetLanguage");
    }

    public String getLocationId() {
        return getString("locationId");
    }

    public boolean isEnableCascade() {
        return getBoolean("enableCascade", false);
    }

    public void setIsChanged(boolean value){
        fields.put("isChanged",value);
    }

    @NonNull
    public ArrayList<AreaLevelInfo> getAreaLevelList() {
        return areaLevelList;
    }

    /**
     * Keeps the same list object, so references obtained from getAreaLevelList see the new levels,
     * and serializes the input back into fields.
     */
    public void updateAreaLevelList(@NonNull ArrayList<AreaLevelInfo> areaInfoList) {
        areaLevelList.clear();
        areaLevelList.addAll(areaInfoList);
        fields.put("currentSelectedInfo", AreaLevelInfo.toJSONArray(areaInfoList));
    }

    public OnSubAreaChangedListener getOnSubAreaChangedListener() {
        return onSubAreaChangedListener;
    }

    public void setOnSubAreaChangedListener(OnSubAreaChangedListener onSubAreaChangedListener) {
        this.onSubAreaChangedListener = onSubAreaChangedListener;
    }

    public interface OnSubAreaChangedListener {
        void onAreaLevelListChanged(ArrayList<AreaLevelInfo> areaInfoList);
    }

    /**
     * Joins the names of every level except the first with commas; [Country, Region, City] gives
     * "Region,City", and one or zero levels give an empty string.
     */
    public String parseValue() {
        int length = areaLevelList != null ? areaLevelList.size() : 0;
        if (length > 1) {
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 1; i < length; i++) {
                String name = areaLevelList.get(i).name;
                stringBuilder.append(name);
                if (i < length - 1) {
                    stringBuilder.append(",");
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }
}
