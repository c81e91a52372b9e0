// Stands in for com.taobao.android.searchbaseframe.business.srp.a_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp;

public interface a_2 {
}
