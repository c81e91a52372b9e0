/*
 * Declares an empty final class with no fields or methods.
 */
package com.taobao.android.searchbaseframe.business.srp.page.event;

public final class PageEventConstants {
}
