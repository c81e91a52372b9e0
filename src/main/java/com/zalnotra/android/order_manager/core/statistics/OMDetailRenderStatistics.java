/*
 * Reuses list render statistics unchanged, including its order-manager activity check.
 */
package com.zalnotra.android.order_manager.core.statistics;

public class OMDetailRenderStatistics extends OMListRenderStatistics {


}
