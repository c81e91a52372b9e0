/*
 * Holds an MTop API name and version as a serializable value, with a readable toString and
 * field-by-field equality.
 */
package com.alibaba.android.ultron.network;

import java.io.Serializable;

public class UltronMtopApi implements Serializable {
    public String apiName;
    public String apiVersion;

    @Override
    public String toString() {
        return "UltronMtopApi{" +
                "apiName='" + apiName + '\'' +
                ", apiVersion='" + apiVersion + '\'' +
                '}';
    }

    public UltronMtopApi() {
    }

    public UltronMtopApi(String apiName, String apiVersion) {
        this.apiName = apiName;
        this.apiVersion = apiVersion;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses getClass rather than instanceof, so a subclass instance never equals an
        // UltronMtopApi even when its fields match.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        UltronMtopApi that = (UltronMtopApi) o;

        // Null-safe comparison: two null names match, but a null and a non-null name do not. The
        // version is compared the same way.
        if (apiName != null ? !apiName.equals(that.apiName) : that.apiName != null) {
            return false;
        }
        return apiVersion != null ? apiVersion.equals(that.apiVersion) : that.apiVersion == null;
    }

}
