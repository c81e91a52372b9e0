/*
 * Names the stage at which a page failed: fetch, parse or render.
 */
package com.zalnotra.android.chameleon.page.error;

public enum ErrorType {
    FetchError,
    ParseError,
    RenderError;
}
