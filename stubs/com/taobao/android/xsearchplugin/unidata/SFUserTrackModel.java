// Stand-in for com.taobao.android.xsearchplugin.unidata.SFUserTrackModel of the search plugin SDK: the tracking data
// of one result item (pvid, scm, spm, the item's utLogMap and extra top-level parameters).
package com.taobao.android.xsearchplugin.unidata;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SFUserTrackModel {
    private String pvid;
    private String scm;
    private String spm;
    private JSONObject utLogMap;
    private final Map<String, String> extraTopParams = new HashMap<>();

    public SFUserTrackModel() {
    }

    /** Adds an extra top-level tracking parameter. */
    public void a(String key, String value) {
        extraTopParams.put(key, value);
    }

    public Map<String, String> getExtraTopParams() {
        return extraTopParams;
    }

    public String getPvid() {
        return pvid;
    }

    public void setPvid(String pvid) {
        this.pvid = pvid;
    }

    public String getScm() {
        return scm;
    }

    public void setScm(String scm) {
        this.scm = scm;
    }

    public String getSpm() {
        return spm;
    }

    public void setSpm(String spm) {
        this.spm = spm;
    }

    public JSONObject getUtLogMap() {
        return utLogMap;
    }

    public void setUtLogMap(JSONObject utLogMap) {
        this.utLogMap = utLogMap;
    }
}
