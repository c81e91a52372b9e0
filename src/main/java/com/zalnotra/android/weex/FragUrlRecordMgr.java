/*
 * Holds a public, mutable list of FragUrlRecord entries that starts empty.
 */
package com.zalnotra.android.weex;

import java.util.ArrayList;
import java.util.List;

public class FragUrlRecordMgr {
    public List<FragUrlRecord> lstRecords = new ArrayList<>();
}
