/*
 * An empty final class with no members, fields or methods.
 */
package com.taobao.android.searchbaseframe.business.srp.header.event;

public final class SrpHeaderEvents {
}
