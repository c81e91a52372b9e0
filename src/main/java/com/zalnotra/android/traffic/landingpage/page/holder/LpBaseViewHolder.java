/*
 * Adds nothing to SectionManager; subclasses inherit it unchanged.
 */
package com.zalnotra.android.traffic.landingpage.page.holder;

public abstract class LpBaseViewHolder extends com.zalnotra.easysections.SectionManager {
}
