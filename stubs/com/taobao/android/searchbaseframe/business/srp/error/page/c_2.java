// Stands in for com.taobao.android.searchbaseframe.business.srp.error.page.c_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.error.page;

public interface c_2 {
}
