// Stands in for com.taobao.android.searchbaseframe.business.srp.error.childpage.d_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

public interface d_2 {
}
