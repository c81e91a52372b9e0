/*
 * An interface that declares no methods, so implementing it requires nothing.
 */
package com.zalnotra.android.component.searchbar;

public interface OnClickListener {
}
