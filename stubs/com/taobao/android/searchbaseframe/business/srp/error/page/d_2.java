// Stands in for com.taobao.android.searchbaseframe.business.srp.error.page.d_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.error.page;

public interface d_2 {
}
