// Stand-in for Phenix's PhenixEventListener: an untyped listener, given the base event.
package com.taobao.phenix.intf.event;

public interface PhenixEventListener extends a_2<PhenixEvent> {
}
