/*
 * Single-method test of whether a ContentNode matches a condition.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

interface NodeChecker {
    boolean matches(ContentNode contentNode);
}
