// Stands in for com.taobao.android.searchbaseframe.uikit.LoadingDialogHolder of the search base frame.
package com.taobao.android.searchbaseframe.uikit;

public interface LoadingDialogHolder {
}
