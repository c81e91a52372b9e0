/*
 * implemented by a Context so that PageInfoParser kind 0 can read its page data.
 */
package com.zalnotra.aios.base.dinamic.parser;

public interface PageInfoProvider {
    Object getPageInfo();
}
