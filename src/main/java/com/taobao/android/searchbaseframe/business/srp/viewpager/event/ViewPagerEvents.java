/*
 * Empty final class with no fields, methods or behavior.
 */
package com.taobao.android.searchbaseframe.business.srp.viewpager.event;

public final class ViewPagerEvents {
}
