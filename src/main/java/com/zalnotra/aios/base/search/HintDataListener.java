/*
 * Empty interface; HintDataSourceManagerClosure stores an instance as its hint listener.
 */
package com.zalnotra.aios.base.search;

public interface HintDataListener {
}
