// Stands in for com.taobao.highway.HighwayClient of an outside SDK, which the first commit uses but does not hold.
package com.taobao.highway;

public interface HighwayClient {
}
