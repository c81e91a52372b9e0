/*
 * An interface with no methods, so implementing it adds no behavior.
 */
package com.zalnotra.aios.base.filter.panel;

public interface OnClickListener {
}
