/*
 * Holds one TabContainerMarker, and within this class only the nested builder assigns it. The
 * builder creates its holder as soon as the builder exists and returns that same instance from
 * getHolder, so setMarker calls made after getHolder still change it.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

import com.zalnotra.android.rocket.pha.ui.tabcontainer.DefaultTabContainerConfig;

public final class TabContainerHolder {
    private TabContainerMarker marker;

    TabContainerHolder() {}

    public final TabContainerMarker getMarker() {
        return marker;
    }

    public static final class TabContainerHolderBuilder {
        private TabContainerHolder holder = new TabContainerHolder();

        public final TabContainerHolder getHolder() {
            return holder;
        }

        public final void setMarker(DefaultTabContainerConfig marker) {
            holder.marker = marker;
        }
    }
}
