/*
 * Holds one selectable tag under a preference card: id, display name, image URL and a checked
 * flag, parsed from JSON or restored from a Parcel. The checked flag is the only mutable state;
 * toggle flips it, and the card adapters read it back to collect selections.
 */
package com.alvavia.android.preference.page.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.motu.tbrest.utils.d_2;

public class PreferenceTagEntity implements Parcelable {

    private String preferenceId;
    private String name;
    private String img;
    private boolean checked;

    public PreferenceTagEntity(JSONObject jsonObject) {
        this.preferenceId = d_2.l("preferenceId", jsonObject);
        this.name = d_2.l("name", jsonObject);
        this.img = d_2.l("img", jsonObject);
        this.checked = d_2.k(jsonObject, "checked");
    }

    /**
     * Field order mirrors writeToParcel.
     */
    protected PreferenceTagEntity(Parcel in) {
        preferenceId = in.readString();
        name = in.readString();
        img = in.readString();
        // The boolean travels as one byte, 1 for checked and 0 otherwise, matching writeToParcel.
        checked = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(preferenceId);
        parcel.writeString(name);
        parcel.writeString(img);
        parcel.writeByte((byte) (checked ? 1 : 0));
    }

    public static final Creator<PreferenceTagEntity> CREATOR = new Creator<PreferenceTagEntity>() {
        @Override
        public PreferenceTagEntity createFromParcel(Parcel in) {
            return new PreferenceTagEntity(in);
        }

        @Override
        public PreferenceTagEntity[] newArray(int size) {
            return new PreferenceTagEntity[size];
        }
    };

    public String getPreferenceId() {
        return preferenceId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public boolean isChecked() {
        return checked;
    }

    /**
     * Flips checked and returns the new value; for example, false becomes true and true is
     * returned.
     */
    public boolean toggle() {
        checked = !checked;
        return checked;
    }

}
