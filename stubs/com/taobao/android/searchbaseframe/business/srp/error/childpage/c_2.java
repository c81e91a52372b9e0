// Stands in for com.taobao.android.searchbaseframe.business.srp.error.childpage.c_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.business.srp.error.childpage;

public interface c_2 {
}
