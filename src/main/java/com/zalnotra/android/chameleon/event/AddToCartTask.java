package com.zalnotra.android.chameleon.event;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

/**
 * Posted when showing a template pop-up failed because its window was not ready yet (bad window
 * token): shows it again later through DXAriseShowPopViewEventHandler.showPopupWindowDelayed,
 * with the same anchor, offsets and gravity.
 */
public class AddToCartTask implements Runnable {

    private final Context context;
    private final DXAriseShowPopViewEventHandler.PopupInfo contentInfo;
    private final LinearLayout mrvContainer;
    private final View anchorView;
    private final int xOff;
    private final int yOff;
    /**
     * The array is kept by reference, so changes made after posting are seen when the task runs.
     */
    private final int[] location;
    private final String popId;
    private final PopupWindow popupWindow;
    private final int gravity;

    /**
     * This is package-private, so only code in this package can build the task.
     */
    AddToCartTask(Context context, DXAriseShowPopViewEventHandler.PopupInfo contentInfo, LinearLayout mrvContainer,
            View anchorView, int xOff, int yOff, int[] location, String popId, PopupWindow popupWindow, int gravity) {
        this.context = context;
        this.contentInfo = contentInfo;
        this.mrvContainer = mrvContainer;
        this.anchorView = anchorView;
        this.xOff = xOff;
        this.yOff = yOff;
        this.location = location;
        this.popId = popId;
        this.popupWindow = popupWindow;
        this.gravity = gravity;
    }

    @Override
    public void run() {
        // Every value was captured at construction, including the same popup window instance and
        // popId.
        DXAriseShowPopViewEventHandler.showPopupWindowDelayed(context, contentInfo, mrvContainer, anchorView,
                xOff, yOff, location, popId, popupWindow, gravity);
    }
}
