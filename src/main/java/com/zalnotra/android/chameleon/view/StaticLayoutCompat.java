/*
 * Forwards a justification mode to a StaticLayout.Builder, whose setter requires API level 26 or
 * later.
 */
package com.zalnotra.android.chameleon.view;

import android.text.StaticLayout;

public final class StaticLayoutCompat {
    public static void setJustificationMode(StaticLayout.Builder builder, int modeId) {
        builder.setJustificationMode(modeId);
    }
}
