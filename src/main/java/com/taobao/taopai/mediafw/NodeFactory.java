/*
 * Creates a node of type N bound to the given event listener, possibly throwing IOException.
 */
package com.taobao.taopai.mediafw;

import java.io.IOException;

public interface NodeFactory<N extends MediaNode> {
    N createNode(NodeEventListener eventCallback) throws IOException;
}
