/*
 * Lists the kinds of live-channel components, each with a fixed int value and a string name.
 * getTagWithID maps an int back to a constant.
 */
package com.zalnotra.live.channel.model;

public enum LiveComponentTag {
    LIVE_TAG(0, "live_tag"),

    LIVE_FOLLOW_RECOMMEND(1, "live_follow_recommend"),

    LIVE_DX_MODULE(2, "live_dx_module"),

    //直播推荐list
    LIVE_RECOMMEND(3, "live_recommend"),

    LIVE_NONE(4, "live_none");

    private final int    value;
    private final String name;

    LiveComponentTag(int value, String name) {
        this.value = value;
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }


    /**
     * Reverses the constructor values for 0 to 3; every other id, including 4, 7 or -1, falls to
     * the default and yields LIVE_NONE.
     */
    public static LiveComponentTag getTagWithID(int id) {
        switch (id) {
            case 0:
                return LIVE_TAG;
            case 1:
                return LIVE_FOLLOW_RECOMMEND;
            case 2:
                return LIVE_DX_MODULE;
            case 3:
                return LIVE_RECOMMEND;
            default:
                return LIVE_NONE;
        }
    }

}
