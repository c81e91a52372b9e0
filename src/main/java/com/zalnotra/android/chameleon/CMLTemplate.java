/*
 * Value type for one template version, identified by name and version and carrying its download
 * URL. It converts between JSON configuration, Android parcels and DinamicX DXTemplateItem
 * objects. equals and hashCode use name and version only, so two instances that differ only in url
 * are equal. compareTo orders templates of the same name by numeric version, and reload fills the
 * fields from JSON for the JSON constructor.
 */
package com.zalnotra.android.chameleon;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.zalnotra.android.chameleon.monitor.DisplayTypeMonitor;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.io.Serializable;

public class CMLTemplate implements Parcelable, Serializable, Comparable<CMLTemplate> {
    public String name;
    public String version;
    public String url;

    public CMLTemplate() {
    }

    /**
     * Reads in the same name, url, version order that writeToParcel writes; both must change
     * together or values land in the wrong fields.
     */
    protected CMLTemplate(Parcel in) {
        name = in.readString();
        url = in.readString();
        version = in.readString();
    }

    /**
     * Throws IllegalArgumentException for null data via reload; keys missing from the JSON leave
     * the matching field null.
     */
    public CMLTemplate(JSONObject templateData) {
        reload(templateData);
    }

    public DXTemplateItem toDXTemplateItem() {
        DXTemplateItem item = new DXTemplateItem();
        item.name = this.name;
        // The version string is parsed as a long; if parsing fails (null or "1.2", say),
        // item.version keeps its default and the bad name and version are reported, but the item
        // is still returned.
        try {
            item.version = Long.valueOf(version);
        } catch (Throwable exp) {
            DisplayTypeMonitor.commitInvalidParam("bad template: " + name + version);
        }
        item.templateUrl = this.url;
        return item;
    }

    public static CMLTemplate fromDXTemplateItem(DXTemplateItem item) {
        // Returns null for a null item; the long version becomes its decimal string, so 12 becomes
        // "12".
        if (item == null) return null;
        CMLTemplate template = new CMLTemplate();
        template.name = item.name;
        template.version = String.valueOf(item.version);
        template.url = item.templateUrl;
        return template;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("CMLTemplate{");
        sb.append(", name='").append(name).append('\'');
        sb.append(", version='").append(version).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int compareTo(CMLTemplate o) {
        // A null other returns 1, and any name mismatch also returns 1 without looking at
        // versions.
        if (o == null) {
            return 1;
        }
        String otherName = o.name;
        if (!TextUtils.equals(this.name, otherName)) {
            return 1;
        }
        // now, the two templates names are same
        String otherVersion = o.version;
        // Empty counts as lowest: empty against empty gives 0, and a non-empty version beats an
        // empty one.
        if (TextUtils.isEmpty(this.version) && TextUtils.isEmpty(otherVersion)) {
            // now, the two template are same
            return 0;
        } else if (!TextUtils.isEmpty(this.version) && TextUtils.isEmpty(otherVersion)) {
            return 1;
        } else if (TextUtils.isEmpty(this.version) && !TextUtils.isEmpty(otherVersion)) {
            return -1;
        } else {
            // Versions compare as numbers, so "12" against "3" gives 1 where string order would
            // give -1; a version that fails to parse counts as 0, so "abc" ties with "0".
            long curVersionInt = 0;
            try {
                curVersionInt = Long.valueOf(this.version);
            } catch (Exception e) {
                // now, this version is invalid
            }
            long otherVersionInt = 0;
            try {
                otherVersionInt = Long.valueOf(otherVersion);
            } catch (Exception e) {
                // now, version is invalid
            }
            if (curVersionInt > otherVersionInt) {
                return 1;
            } else if (curVersionInt == otherVersionInt) {
                return 0;
            }
            return -1;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        CMLTemplate that = (CMLTemplate) obj;
        return TextUtils.equals(this.name, that.name)
            && TextUtils.equals(this.version, that.version);
    }

    @Override
    public int hashCode() {
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (version != null ? version.hashCode() : 0);
        return result;
    }

    public String getTemplateKey() {
        // Plain concatenation with no separator, so name "home" and version "12" give "home12"; a
        // null part appears as "null".
        return this.name + this.version;
    }

    public boolean isValid() {
        // The url only has to be non-null, so an empty url still passes.
        return !TextUtils.isEmpty(this.name) && !TextUtils.isEmpty(this.version) && this.url != null;
    }

    public void reload(JSONObject templateData) {
        if (templateData == null) {
            throw new IllegalArgumentException("Component data is null when try to execute reload!");
        }
        // Only keys present in the JSON overwrite fields; missing keys keep their previous values,
        // so reload can apply a partial update.
        if (templateData.containsKey("name")) {
            this.name = templateData.getString("name");
        }
        if (templateData.containsKey("url")) {
            this.url = templateData.getString("url");
        }
        if (templateData.containsKey("version")) {
            this.version = templateData.getString("version");
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(url);
        dest.writeString(version);
    }

    public static final Creator<CMLTemplate> CREATOR = new Creator<CMLTemplate>() {
        @Override
        public CMLTemplate createFromParcel(Parcel in) {
            return new CMLTemplate(in);
        }

        @Override
        public CMLTemplate[] newArray(int size) {
            return new CMLTemplate[size];
        }
    };
}
