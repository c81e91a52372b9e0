/*
 * Declares an interface whose single method, q, takes one string.
 */
package com.zalnotra.android.chameleon.template;

public interface a_2 {

    void q(java.lang.String p0);
}
