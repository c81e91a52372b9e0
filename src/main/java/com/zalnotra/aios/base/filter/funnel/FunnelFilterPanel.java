/*
 * Declares an empty final class that FunnelFilterPanelClosure keeps a reference to.
 */
package com.zalnotra.aios.base.filter.funnel;

public final class FunnelFilterPanel {
}
