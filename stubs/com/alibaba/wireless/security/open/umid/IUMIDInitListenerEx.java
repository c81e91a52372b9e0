package com.alibaba.wireless.security.open.umid;

// Stands in for com.alibaba.wireless.security.open.umid.IUMIDInitListenerEx of an outside SDK, which the first commit uses but does not hold.
public interface IUMIDInitListenerEx {
}
