// Stands in for com.taobao.adapter.ABTestAdapter of an outside SDK.
package com.taobao.adapter;

public interface ABTestAdapter {
}
