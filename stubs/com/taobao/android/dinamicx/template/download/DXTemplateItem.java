// Stand-in for DinamicX's DXTemplateItem: names a template (name, version, download url).
package com.taobao.android.dinamicx.template.download;

import java.util.Objects;

public class DXTemplateItem {
    public String name;
    public long version = -1;
    public String templateUrl;
    public boolean isPreset;

    public DXTemplateItem() {
    }

    /** name_version */
    public String getIdentifier() {
        return name + "_" + version;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DXTemplateItem)) {
            return false;
        }
        DXTemplateItem other = (DXTemplateItem) o;
        return version == other.version && Objects.equals(name, other.name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return "DXTemplateItem{name='" + name + "', version=" + version + ", templateUrl='" + templateUrl + "'}";
    }
}
