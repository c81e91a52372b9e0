/*
 * Holds one public, mutable map of string-to-string parameters and has no behavior of its own.
 */
package com.zalnotra.android.search.srp;

import java.util.Map;

public class FreshSearchEvent {
    public Map<String, String> initParams;
}
