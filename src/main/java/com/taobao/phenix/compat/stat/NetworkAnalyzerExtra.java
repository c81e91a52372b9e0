/*
 * Keeps two static tables keyed by name, one mapping a network name to an alias and one mapping a
 * name to a list of analyzers; both static lookups fall back to the input name or an empty list.
 */
package com.taobao.phenix.compat.stat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class NetworkAnalyzerExtra {

    protected static final HashMap networkAliases = new HashMap<>();
    protected static final HashMap analyzerLists = new HashMap<>();
    public static final ArrayList emptyList = new ArrayList<>();

    public String getName() {
        return "";
    }

    public NetworkAnalyzerExtra() {
    }

    public static String resolveAlias(String name) {
        String alias = (String) networkAliases.get(name);
        // A null or empty alias counts as no mapping, so the given name comes back unchanged.
        return !TextUtils.isEmpty(alias) ? alias : name;
    }

    @NonNull
    public static List getAnalyzers(String name) {
        List analyzers = (List) analyzerLists.get(name);
        // Unknown names get the shared emptyList instance instead of null, which is what lets the
        // method carry @NonNull.
        return analyzers == null ? emptyList : analyzers;
    }
}
