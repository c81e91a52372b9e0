// Stand-in for Phenix's listener interface under its short name (com.taobao.phenix.intf.event.a_2):
// told of a load event; returns true when it handled it.
package com.taobao.phenix.intf.event;

public interface a_2<T extends PhenixEvent> {
    boolean onHappen(T event);
}
