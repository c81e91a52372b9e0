/*
 * Declares an empty interface with no methods, so implementing it adds no behaviour.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

public interface AppbarController {
}
