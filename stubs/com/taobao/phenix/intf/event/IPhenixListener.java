// Stand-in for Phenix's IPhenixListener: a typed listener of load events (same contract as a_2).
package com.taobao.phenix.intf.event;

public interface IPhenixListener<T extends PhenixEvent> extends a_2<T> {
}
