package com.zalnotra.android.rocket.pha.core.phacontainer.pullrefresh;

public class TBLoadMoreFooter {
    public static class LoadMoreState {
    }
}
