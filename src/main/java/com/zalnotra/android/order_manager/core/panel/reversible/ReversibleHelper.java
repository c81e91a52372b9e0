/*
 * A final class with no members, so it cannot be subclassed.
 */
package com.zalnotra.android.order_manager.core.panel.reversible;

public final class ReversibleHelper {}
