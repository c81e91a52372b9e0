/*
 * A voucher card rendered from the medium dynamic template. On request it measures itself at an
 * exact width of two-thirds of the screen instead of the width its parent offers.
 */
package com.zalnotra.android.component.voucher.view;

import android.taobao.windvane.util.WvUtils;
import android.view.View;

public class MediumVoucherCardView extends AbstractVoucherCardView {

    private boolean useDefaultWidth;

    protected MediumVoucherCardView() {
        super(null, null);
    }

    @Override
    public String getDynamicTag() {
        return "voucher_medium_v2";
    }

    @Override
    public int getVoucherCardLayout() {
        return 0;
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (useDefaultWidth) {
            // For example, a 1080-pixel-wide screen gives an exact width of 1080 * 2 / 3 = 720;
            // the height spec is left as given.
            widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(WvUtils.getScreenWidth(getContext()) * 2 / 3, View.MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Read on the next measure pass; this setter does not request a new layout itself.
     */
    public void setUseDefaultWidth(boolean useDefaultWidth) {
        this.useDefaultWidth = useDefaultWidth;
    }
}
