/*
 * Plain data holder that pairs a record name with a list of URL strings.
 */
package com.zalnotra.android.weex;

import java.util.List;

public class FragUrlRecord {
    public String recordName;
    public List<String> lstUrls;
}
