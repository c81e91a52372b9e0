/*
 * Single hook telling an implementer to refresh its model.
 */
package com.zalnotra.android.rocket.pha.core.phacontainer;

public interface IUpdateModel {
    void updatemodel();
}
