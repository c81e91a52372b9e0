/*
 * Holds one preference card built from a JSON object: its id, name, description and a list of
 * child tags, each parsed into PreferenceTagEntity. It is Parcelable so lists of cards can travel
 * in a Bundle, as the provider does when it opens the preference page. The parcel constructor
 * reads fields in exactly the order writeToParcel writes them.
 */
package com.alvavia.android.preference.page.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.d_2;

import java.util.ArrayList;

public class PreferenceEntity implements Parcelable {

    private String preferenceId;
    private String name;
    private String desc;

    /**
     * Stays null when the JSON has no children array or it is empty; callers such as the card
     * adapter check for null.
     */
    private ArrayList<PreferenceTagEntity> children;

    // 是否显示偏好设置
    private boolean showPreference = false;

    public PreferenceEntity(JSONObject jsonObject) {
        this.preferenceId = d_2.l("preferenceId", jsonObject);
        this.name = d_2.l("name", jsonObject);
        this.desc = d_2.l("desc", jsonObject);

        JSONArray childrenArray = null;
        // Any exception from the lookup leaves childrenArray null, so the card is still built,
        // just without tags.
        try {
            childrenArray = jsonObject.getJSONArray("children");
        } catch (Exception ignore) {
        }

        if (childrenArray != null && !childrenArray.isEmpty()) {
            children = new ArrayList<>();
            for (int i = 0; i < childrenArray.size(); i++) {
                JSONObject tagObj = childrenArray.getJSONObject(i);
                PreferenceTagEntity tagEntity = new PreferenceTagEntity(tagObj);
                this.children.add(tagEntity);
            }
        }

    }

    /**
     * Must read in the same order writeToParcel writes: id, name, desc, then the typed tag list.
     */
    protected PreferenceEntity(Parcel in) {
        preferenceId = in.readString();
        name = in.readString();
        desc = in.readString();
        children = in.createTypedArrayList(PreferenceTagEntity.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(preferenceId);
        parcel.writeString(name);
        parcel.writeString(desc);
        parcel.writeTypedList(children);
    }

    public static final Creator<PreferenceEntity> CREATOR = new Creator<PreferenceEntity>() {
        @Override
        public PreferenceEntity createFromParcel(Parcel in) {
            return new PreferenceEntity(in);
        }

        @Override
        public PreferenceEntity[] newArray(int size) {
            return new PreferenceEntity[size];
        }
    };

    public String getPreferenceId() {
        return preferenceId;
    }

    public String getName() {
        return name;
    }

    public String getDesc() {
        return desc;
    }

    public ArrayList<PreferenceTagEntity> getChildren() {
        return children;
    }

    public boolean isShowPreference() {
        return showPreference;
    }

    public void setShowPreference(boolean showPreference) {
        this.showPreference = showPreference;
    }

}
