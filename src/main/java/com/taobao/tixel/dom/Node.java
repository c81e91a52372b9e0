/*
 * Tree node contract: append or remove a child, and move to the child list, first child, parent or
 * next sibling.
 */
package com.taobao.tixel.dom;

import androidx.annotation.NonNull;

public interface Node {
    void appendChild(@NonNull Node node);

    void removeChild(@NonNull Node node);

    NodeList getChildNodes();

    Node getFirstChild();

    Node getParentNode();

    Node getNextSibling();
}
