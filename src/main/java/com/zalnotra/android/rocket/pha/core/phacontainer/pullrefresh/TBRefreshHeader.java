package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

public class TBRefreshHeader {
    public static class RefreshState {
    }
}
