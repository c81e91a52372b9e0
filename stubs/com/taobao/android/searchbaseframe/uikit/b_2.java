// Stands in for com.taobao.android.searchbaseframe.uikit.b_2 of the search base frame, which the first commit uses but does not hold.
package com.taobao.android.searchbaseframe.uikit;

public interface b_2 {
}
