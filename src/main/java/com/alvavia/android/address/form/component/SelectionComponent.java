/*
 * Option list component: each entry of the "options" array becomes a TextInfo for display, the
 * component's own fields supply the title, and updateOptions records a click by rewriting each
 * option's "selected" flag.
 */
package com.alvavia.android.address.form.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.address.form.component.entity.TextInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class SelectionComponent extends Component {

    public SelectionComponent(JSONObject fields) {
        super(fields);
    }

    public List<TextInfo> getLabelTextInfoList() {
        ArrayList<TextInfo> labelTextInfoList = new ArrayList<>();
        JSONArray jsonArray = getFields().getJSONArray("options");
        if (jsonArray != null) {
            // Each entry is cast to JSONObject, so the array must hold only objects.
            for (Object json : jsonArray) {
                labelTextInfoList.add(new TextInfo((JSONObject) json));
            }
        }
        return labelTextInfoList;
    }

    public TextInfo getTitleTextInfo() {
        return new TextInfo(getFields());
    }

    // toggle the clicked option's selected status and deselect all others
    public void updateOptions(TextInfo textInfo) {
        // Options are matched by title, so a click on A while A is selected leaves none selected,
        // and a click on B selects B and clears A; options sharing the clicked title are each
        // toggled.
        JSONArray jsonArray = getFields().getJSONArray("options");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.size(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                if (jsonObject != null) {
                    String clickTitle = textInfo.title;
                    boolean isClickOption = Objects.equals(clickTitle, jsonObject.getString("title"));
                    jsonObject.put("selected", isClickOption ? !jsonObject.getBooleanValue("selected") : Boolean.FALSE);
                }
            }
        }
    }
}
