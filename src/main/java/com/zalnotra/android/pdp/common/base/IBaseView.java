package com.zalnotra.android.pdp.common.base;

/**
 * Define View behavior.
 */

public interface IBaseView {
}
