/*
 * Describes a template by type, name, address and version. It can be filled from a fastjson
 * object, passed through an Android Parcel or serialized. Reading and writing a Parcel use the
 * same field order: type, name, url, version.
 */
package com.zalnotra.android.traffic.omlp.component.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class OmlpCommonDxTemplate implements IMTOPDataObject, Parcelable, Serializable {

    public String type;

    public String name;

    public String url;

    public String version;

    public OmlpCommonDxTemplate() {
    }

    protected OmlpCommonDxTemplate(Parcel in) {
        type = in.readString();
        name = in.readString();
        url = in.readString();
        version = in.readString();
    }


    public OmlpCommonDxTemplate(JSONObject templateData) {
        reload(templateData);
    }

    /**
     * Joins name and version with no separator, so name "home" with version "3" gives "home3". A
     * null part appears as the text "null".
     */
    public String getTemplateKey() {
        return name + version;
    }

    public static final Creator<OmlpCommonDxTemplate> CREATOR = new Creator<OmlpCommonDxTemplate>() {
        @Override
        public OmlpCommonDxTemplate createFromParcel(Parcel in) {
            return new OmlpCommonDxTemplate(in);
        }

        @Override
        public OmlpCommonDxTemplate[] newArray(int size) {
            return new OmlpCommonDxTemplate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type);
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(version);
    }

    /**
     * Reads the fields in the same order that writeToParcel writes them. Changing the order in
     * only one of the two methods would place values in the wrong fields.
     */
    public void readFromParcel(Parcel in) {
        this.type = in.readString();
        this.name = in.readString();
        this.url = in.readString();
        this.version = in.readString();
    }

    public void reload(JSONObject data) {
        // A null object fails fast here rather than leaving the template unchanged without notice.
        if (data == null) {
            throw new IllegalArgumentException("Component data is null when try to execute reload!");
        }

        // Only keys that are present overwrite a field, so a partial object keeps earlier values.
        // A key whose value is null still sets the field to null.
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
    }

}
