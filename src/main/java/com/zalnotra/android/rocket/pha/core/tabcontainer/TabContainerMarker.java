/*
 * Empty marker type with no members; a TabContainerHolder stores one as its marker.
 */
package com.zalnotra.android.rocket.pha.core.tabcontainer;

public interface TabContainerMarker {
}
