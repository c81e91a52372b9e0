// Stand-in for Dinamic's DinamicTemplate: names a template (name, version, download url).
package com.taobao.android.dinamic.tempate;

import java.util.Objects;

public class DinamicTemplate {
    public String name;
    public String version;
    public String templateUrl;

    public DinamicTemplate() {
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DinamicTemplate)) {
            return false;
        }
        DinamicTemplate t = (DinamicTemplate) o;
        return Objects.equals(name, t.name) && Objects.equals(version, t.version);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, version);
    }

    @Override
    public String toString() {
        return "DinamicTemplate{name='" + name + "', version='" + version + "'}";
    }
}
