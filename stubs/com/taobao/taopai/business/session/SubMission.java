// Stand-in for the video session's sub-task kind (com.taobao.taopai.business.session.SubMission).
package com.taobao.taopai.business.session;

public enum SubMission {
    RECORE("record"),
    EDIT("edit"),
    EXPORT("export");

    private final String type;

    SubMission(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
