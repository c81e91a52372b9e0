/*
 * Single-method contract that returns an origin URL string from its implementer.
 */
package com.zalnotra.android.rocket.interfaces;

public interface OriginUrlProvider {

    String getOriginUrlFromIntent();

}
