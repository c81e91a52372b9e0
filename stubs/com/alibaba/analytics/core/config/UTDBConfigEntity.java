// Stand-in for the analytics SDK's UTDBConfigEntity: one config group (name, content, timestamp,
// or a "not modified" mark).
package com.alibaba.analytics.core.config;

public class UTDBConfigEntity {

    private String mGroupname;
    private String mConfContent;
    private long mConfTimestamp;
    private boolean m304Flag;

    public String getGroupname() {
        return mGroupname;
    }

    public void setGroupname(String groupname) {
        mGroupname = groupname;
    }

    public String getConfContent() {
        return mConfContent;
    }

    public void setConfContent(String confContent) {
        mConfContent = confContent;
    }

    public long getConfTimestamp() {
        return mConfTimestamp;
    }

    public void setConfTimestamp(long confTimestamp) {
        mConfTimestamp = confTimestamp;
    }

    public void set304Flag() {
        m304Flag = true;
    }

    public boolean is304() {
        return m304Flag;
    }
}
