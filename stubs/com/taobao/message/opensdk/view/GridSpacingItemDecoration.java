// Stands in for com.taobao.message.opensdk.view.GridSpacingItemDecoration of the message SDK, which the first commit uses but does not hold.
package com.taobao.message.opensdk.view;

public class GridSpacingItemDecoration {
    public GridSpacingItemDecoration() {
    }

    public GridSpacingItemDecoration(int p0, int p1, int p2) {
    }
}
