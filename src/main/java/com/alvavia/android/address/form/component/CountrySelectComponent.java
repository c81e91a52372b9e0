/*
 * Country picker component backed by its fields map: field name, value, placeholder, tips, country
 * name, target language and the disabled flag are read from or written into fields, while the
 * change listener lives only on the instance. The shown icon prefers the selected option's icon
 * over the top-level one.
 */
package com.alvavia.android.address.form.component;

import com.alibaba.android.ultron.component.Component;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.component.utils.CollectionUtils2;

public class CountrySelectComponent extends Component {
    /**
     * Not stored in fields, so a component built anew from the same JSON has no listener.
     */
    private OnCountryChangedListener onCountryChangedListener;

    public CountrySelectComponent(JSONObject fields) {
        super(fields);
    }

    public String getFieldName() {
        return fields.getString("fieldName");
    }

    public String getValue() {
        return getString("value");
    }

    public void setValue(String value) {
        fields.put("value", value);
    }

    public String getPlaceholder() {
        return getString("placeholder");
    }

    public String getTips() {
        return getString("tips");
    }

    public boolean isTipsAlwaysShow() {
        return getBoolean("tipsAlwaysShow", false);
    }

    public String getCountryIcon() {
        // Returns the icon of the first option whose "selected" value reads as the string "true";
        // if none is selected, or options is missing or empty, the top-level "icon" is used. For
        // example, with options [{selected:false}, {selected:true, icon:X}] the result is X
        // whatever the top-level icon holds.
        if (fields.containsKey("options")) {
            JSONArray jsonArray = fields.getJSONArray("options");
            if (!CollectionUtils2.isEmpty(jsonArray)) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    if (object != null && object.containsKey("selected") && "true".equals(object.getString("selected"))) {
                        return jsonArray.getJSONObject(i).getString("icon");
                    }
                }
            }
        }
        return getString("icon");
    }

    /**
     * Writes the top-level icon, which getCountryIcon only returns while no option is selected.
     */
    public void setCountryIcon(String icon) {
        fields.put("icon", icon);
    }

    public String getCountryName() {
        return getString("countryName");
    }

    public void setCountryName(String countryName) {
        fields.put("countryName", countryName);
    }

    public String getTargetLanguage() {
        return getString("targetLanguage");
    }

    public boolean isCountryDisabled() {
        return getBoolean("disabled", false);
    }

    public OnCountryChangedListener getOnCountryChangedListener() {
        return onCountryChangedListener;
    }

    public void setOnCountryChangedListener(OnCountryChangedListener onCountryChangedListener) {
        this.onCountryChangedListener = onCountryChangedListener;
    }

    public interface OnCountryChangedListener {
        void onCountryChanged(String displayName, String code, String icon);
    }
}
