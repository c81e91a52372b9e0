// Stands in for com.taobao.adapter.ABTestAdapter of an outside SDK, which the first commit uses but does not hold.
package com.taobao.adapter;

public interface ABTestAdapter {
}
