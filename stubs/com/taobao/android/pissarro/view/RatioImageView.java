// Stands in for com.taobao.android.pissarro.view.RatioImageView of the Pissarro photo picker SDK, which the first commit uses but does not hold.
package com.taobao.android.pissarro.view;

public class RatioImageView {
    public RatioImageView() {
    }
}
