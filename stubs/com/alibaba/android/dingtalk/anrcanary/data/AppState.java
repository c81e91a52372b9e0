// Stand-in for the ANR canary SDK's AppState: whether the app was in the background and its top page, at one moment.
package com.alibaba.android.dingtalk.anrcanary.data;

public class AppState {
    private boolean background;
    private String curPage;

    public AppState() {
    }

    public static class Builder {
        private final AppState state = new AppState();

        public static Builder newBuilder() {
            return new Builder();
        }

        public Builder isBackground(boolean background) {
            state.background = background;
            return this;
        }

        public Builder curPage(String curPage) {
            state.curPage = curPage;
            return this;
        }

        public AppState build() {
            return state;
        }
    }

    public static com.alibaba.android.dingtalk.anrcanary.data.AppState copyFrom(com.alibaba.android.dingtalk.anrcanary.data.AppState state) {
        if (state == null) {
            return null;
        }
        AppState copy = new AppState();
        copy.background = state.background;
        copy.curPage = state.curPage;
        return copy;
    }

    public String getCurPage() {
        return curPage;
    }

    public boolean isBackground() {
        return background;
    }
}
