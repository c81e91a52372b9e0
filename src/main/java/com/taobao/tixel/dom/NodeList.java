package com.taobao.tixel.dom;

public interface NodeList extends Iterable<Node> {

    /**
     * Index counts from zero; DefaultNode returns null past the last child.
     */
    Node item(int index);

    int getLength();

}
