/*
 * Node filter that accepts only content nodes that report themselves as session nodes.
 */
package com.taobao.message.platform.dataprovider;

import com.taobao.message.msgboxtree.tree.ContentNode;

final class SessionNodeChecker implements NodeChecker {
   SessionNodeChecker(){
   }
   @Override
   public boolean matches(ContentNode node) {
      return node.isSessionNode();
   }
}
