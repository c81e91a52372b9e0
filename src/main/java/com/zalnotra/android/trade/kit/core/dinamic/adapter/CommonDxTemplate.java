/*
 * Describes one dynamic template (type, name, url, version and a customize object), filled from
 * JSON and able to travel as a Parcelable or a Serializable. reload only overwrites fields whose
 * keys are present, so values from an earlier load stay for keys that are missing. getTemplateKey
 * is the key under which the adapter gives each template its view type.
 */
package com.zalnotra.android.trade.kit.core.dinamic.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CommonDxTemplate  implements IMTOPDataObject, Parcelable, Serializable  {

    public String type;
    public String name;
    public String url;
    public String version;
    public JSONObject customize;

    public CommonDxTemplate(JSONObject data) {
        reload(data);
    }

    public String getTemplateKey() {
        // Joins the two strings: name "cart" with version "3" gives "cart3"; a missing version
        // gives "cartnull".
        return name + version;
    }

    /**
     * initialization
     */
    public void reload(JSONObject data) {
        // Null data is rejected with an exception, so this constructor never returns an empty
        // template.
        if (data == null) {
            throw new IllegalArgumentException("Component data is null when try to execute reload!");
        }

        if (data.containsKey("type")) {
            this.type = data.getString("type");
        }

        if (data.containsKey("name")) {
            this.name = data.getString("name");
        }

        if (data.containsKey("url")) {
            this.url = data.getString("url");
        }

        if (data.containsKey("version")) {
            this.version = data.getString("version");
        }

        if (data.containsKey("customize")) {
            this.customize = data.getJSONObject("customize");
        }
    }

    public CommonDxTemplate() {}

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (type, name, url, version, customize) must match the read order in the
        // Parcel constructor.
        dest.writeString(this.type);
        dest.writeString(this.name);
        dest.writeString(this.url);
        dest.writeString(this.version);
        // The customize object is written as a Serializable and cast back to JSONObject when read.
        dest.writeSerializable(this.customize);
    }

    protected CommonDxTemplate(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.version = in.readString();
        this.customize = (JSONObject) in.readSerializable();
    }

    public static final Creator<CommonDxTemplate> CREATOR = new Creator<CommonDxTemplate>() {
        @Override
        public CommonDxTemplate createFromParcel(Parcel source) {
            return new CommonDxTemplate(source);
        }

        @Override
        public CommonDxTemplate[] newArray(int size) {
            return new CommonDxTemplate[size];
        }
    };
}
