/*
 * Holds one template descriptor read from JSON: type, name, url, version and a free-form customize
 * object. It can be sent in a Parcel or through Java serialization. getTemplateKey gives the
 * identity the adapter uses to share one view type among all rows with the same template.
 */
package com.zaldelio.android.silkroad.dinamic.adapter;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class SrCommonDxTemplate implements IMTOPDataObject, Parcelable, Serializable {
    public String type;
    public String name;
    public String url;
    public String version;
    public JSONObject customize;
    /**
     * Filled lazily by getTemplateKey and kept afterwards; it is not written to the Parcel, so an
     * unparceled copy computes it again.
     */
    private String templateKey = "";

    public static final Parcelable.Creator<SrCommonDxTemplate> CREATOR = new Parcelable.Creator() {
        @Override
        public final Object createFromParcel(Parcel parcel) {
            return new SrCommonDxTemplate(parcel);
        }

        @Override
        public final Object[] newArray(int i) {
            return new SrCommonDxTemplate[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public String getTemplateKey() {
        // A null name or version counts as empty. For example, name "card" with version "3" gives
        // the key "card3". Name and version are also replaced by their interned strings. Once the
        // key is set, later changes to name or version, including through reload, do not change
        // it.
        if (TextUtils.isEmpty(this.templateKey)) {
            String currentName = this.name;
            if (currentName == null) {
                currentName = "";
            }
            this.name = currentName.intern();
            String currentVersion = this.version;
            if (currentVersion == null) {
                currentVersion = "";
            }
            this.version = currentVersion.intern();
            this.templateKey = this.name.concat(this.version).intern();
        }
        return this.templateKey;
    }

    /**
     * Reads the fields in the order writeToParcel writes them, so the two methods must change
     * together.
     */
    protected SrCommonDxTemplate(Parcel parcel) {
        this.type = parcel.readString();
        this.name = parcel.readString();
        this.url = parcel.readString();
        this.version = parcel.readString();
        this.customize = (JSONObject) parcel.readSerializable();
    }

    public SrCommonDxTemplate() {
    }

    public SrCommonDxTemplate(JSONObject json) {
        this.reload(json);
    }

    /**
     * Only keys present in the JSON overwrite fields, so a partial object updates just those
     * fields; a null object throws IllegalArgumentException.
     */
    public void reload(JSONObject json) {
        if (json == null) {
            throw new IllegalArgumentException("Component data is null when try to execute reload!");
        }
        if (json.containsKey("type")) this.type = json.getString("type");
        if (json.containsKey("name")) this.name = json.getString("name");
        if (json.containsKey("url")) this.url = json.getString("url");
        if (json.containsKey("version")) this.version = json.getString("version");
        if (json.containsKey("customize"))
            this.customize = json.getJSONObject("customize");
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.type);
        parcel.writeString(this.name);
        parcel.writeString(this.url);
        parcel.writeString(this.version);
        parcel.writeSerializable(this.customize);
    }
}
