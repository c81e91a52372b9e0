/*
 * Contract for any component that can be torn down with dismiss.
 */
package com.zalnotra.shop.component;

public interface Component2 {
    void dismiss();
}
