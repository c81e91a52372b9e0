/*
 * Bottom sheet dialog fragment that opens fully expanded and resists being dragged down. The show
 * listener in onCreateDialog stores the sheet's behavior, makes it non-hideable and expands it.
 * onStart posts a step that attaches behaviorCallback, which snaps any drag back to expanded, and
 * sizes a child tagged SheetContentLayout to a ratio-based height. The callback and
 * setNestedScrollingChildRef both act on the behavior field set on show, so both need the dialog
 * to have been shown.
 */
package com.zalnotra.android.trade.kit.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.zaldelio.android.R;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ExpandedBottomSheetDialogFragment extends BottomSheetDialogFragment{

    public static final String VIEW_TAG_CONTENT_LAYOUT = "SheetContentLayout";
    public static final float CONTENT_HEIGHT_RATIO = 0.6f;

    /**
     * Share of the a_2.h value used for the content height, kept within (0, 1) by
     * setContentHeightRatio.
     */
    protected float bodyContentHeight = CONTENT_HEIGHT_RATIO;

    protected BottomSheetBehavior bottomBehavior;

    protected BottomSheetBehavior.BottomSheetCallback behaviorCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public final void onStateChanged(View bottomSheet, int newState) {
            // Forcing the expanded state at each drag start keeps the sheet from being pulled down
            // or swiped closed.
            if (newState == BottomSheetBehavior.STATE_DRAGGING){
                bottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public final void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Returns the status bar height in pixels when the window layout suggests a status bar is
     * showing, else 0. The context must be an Activity, or the cast throws.
     */
    private int adjustBottomSheetLocation() {
        Context mContext = getContext();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        Activity realActivity = (Activity) mContext;
        View decorView = realActivity.getWindow().getDecorView();
        boolean withTopStatusBar;
        Configuration cfg = mContext.getResources().getConfiguration();
        // In landscape, a content width that differs from the real display width counts as a
        // status bar; in portrait, a visible frame bottom that differs from the real display
        // height counts as one.
        if (Configuration.ORIENTATION_LANDSCAPE == cfg.orientation) {
           View view = decorView.findViewById(android.R.id.content);
           withTopStatusBar = size.x != view.getWidth();
        } else {
            Rect rect = new Rect();
            decorView.getWindowVisibleDisplayFrame(rect);
            withTopStatusBar = rect.bottom != size.y;
        }
        int resourceId;
        int topStatusBar = 0;
        if (withTopStatusBar) {
            Resources resources = this.getContext().getResources();
            resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            // getIdentifier returns 0 when the resource is not found.
            if (resourceId > 0) {
                topStatusBar = resources.getDimensionPixelSize(resourceId);
            }
        }

        return topStatusBar;

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ExpandedBottomSheetDialog dialog = new ExpandedBottomSheetDialog(getContext(), getTheme());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public final void onShow(DialogInterface o) {
                // Any failure here, such as a missing sheet view, is ignored and leaves
                // bottomBehavior unchanged.
                try{
                    FrameLayout bottomSheet = (FrameLayout) dialog.findViewById(R.id.design_bottom_sheet);
                    bottomBehavior = BottomSheetBehavior.from(bottomSheet);
                    bottomBehavior.setHideable(false);
                    bottomBehavior.setSkipCollapsed(true);
                    bottomBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }catch (Exception ignore){}
            }
        });
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        final View view = getView();
        // Posting defers the work until the view is attached, when its parent and its
        // CoordinatorLayout params exist.
        view.post(new Runnable() {
            @Override
            public final void run() {
                try {
                    View parent = (View) view.getParent();
                    CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) (parent.getLayoutParams());
                    BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) params.getBehavior();
                    bottomSheetBehavior.setBottomSheetCallback(behaviorCallback);
                    ViewGroup container = ((ViewGroup) (parent.findViewWithTag(VIEW_TAG_CONTENT_LAYOUT)));
                    if (container != null) {
                        // The peek height and the content height are both the a_2.h value times
                        // the ratio; without a tagged container, neither is changed.
                        int contentHeight = (int) (com.huawei.secure.android.common.encrypt.aes.a_2.h(getContext()) * bodyContentHeight);
                        bottomSheetBehavior.setPeekHeight(contentHeight);
                        resizeContentViewHeight(container, contentHeight);
                    }
                } catch (Exception ignore){}
            }
        });
    }

    protected void resizeContentViewHeight(ViewGroup contentLayout, int contentHeight) {
        if (contentLayout == null) {
            return ;
        }
        // The status bar height is added only when the ratio is below 0.9: with a content height
        // of 1200 and a 72 px status bar, a ratio of 0.6 gives 1272, while 0.95 keeps 1200.
        int percentAdjust = adjustBottomSheetLocation();
        ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
        if (bodyContentHeight >= 0.9f) {
            layoutParams.height = contentHeight;
        } else {
            layoutParams.height = contentHeight + percentAdjust;
        }
        contentLayout.setLayoutParams(layoutParams);
        contentLayout.requestLayout();
    }

    /**
     * Values outside (0, 1), such as 0 or 1, are ignored. The ratio is read when the step posted
     * in onStart runs, so it must be set before then.
     */
    public void setContentHeightRatio(float ratio){
        if (ratio > 0 && ratio < 1){
            this.bodyContentHeight = ratio;
        }
    }

    /**
     * Sets the behavior's nested scrolling child to the view that the private findScrollingChild
     * returns for scrollChild, held in a WeakReference. Does nothing before the show listener sets
     * bottomBehavior, and any reflection failure is ignored.
     */
    protected void setNestedScrollingChildRef(View scrollChild) {
        if (bottomBehavior == null) {
            return;
        }

        // The field name differs between library versions.
        Field field = null;
        try {
            field = BottomSheetBehavior.class.getDeclaredField("nestedScrollingChildRef");
        } catch (Exception e) {

        }
        if (field == null) {
            try {
                field = BottomSheetBehavior.class.getDeclaredField("mNestedScrollingChildRef");
            } catch (Exception e) {

            }
        }
        if (field == null) {
            return;
        }
        try {
            field.setAccessible(true);
            WeakReference ref = (WeakReference) field.get(bottomBehavior);
            Method[] methods = BottomSheetBehavior.class.getDeclaredMethods();
            Method method = BottomSheetBehavior.class.getDeclaredMethod("findScrollingChild", View.class);
            method.setAccessible(true);
            View originView = (View)method.invoke(bottomBehavior, scrollChild);
            field.set(bottomBehavior, new WeakReference<View>(originView));
        } catch (Exception e) {
        }
    }

}
