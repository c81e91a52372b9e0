/*
 * Adapts the shared swipe-refresh layout for the home page: top detection is asked of an
 * IRefreshParentCallback, finger movement is reported to it, and refresh callbacks are split into
 * a plain refresh or a second-level action by the last second-level state. When pull refresh is
 * off and the target sits below the top (getY() > 0), the layout takes the touches, lets the user
 * push the target upward and calls onPullRelease on release. onInterceptTouchEvent and
 * onTouchEvent share the start-point fields. setParent must come before any touch or isChildAtTop
 * call, as parent is used without a null check.
 */
package com.zalnotra.android.homepage.widget.doodle;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zalnotra.android.homepage.main.view2.IRefreshParentCallback;
import com.zalnotra.android.uikit.view.swipe.LazSwipeRefreshLayout;

import java.lang.ref.WeakReference;

public class LazHomeSwipeRefreshLayout extends LazSwipeRefreshLayout {
    private IRefreshParentCallback parent;
    /**
     * Last state passed to the second-level listener; onRefresh treats 1 and 2 as a plain refresh,
     * 3 as the second-level action, and any other value as no callback at all.
     */
    private int secondLevelState;
    /**
     * Held weakly so the layout does not keep the listener alive; once it has been collected,
     * dispatchRefreshEnable just skips the notification.
     */
    private WeakReference<RefreshEnableChangeListener> refreshEnableListenerRef;
    /**
     * When true, interception waits for more than 20px of movement instead of happening at once,
     * and onTouchEvent drags the target even while pull refresh is enabled.
     */
    private boolean dailyNoticeShowed = false;
    private float dragStartY;
    /**
     * Y of the latest event in onTouchEvent minus dragStartY, recomputed on every event whether or
     * not the drag branch handled it.
     */
    private float diff;
    private float trackStartY;
    private float trackStartX;

    private float interceptStartY;
    private float interceptStartX;
    private TargetLayoutListener targetLayoutListener;
    /**
     * Target's Y captured in onInterceptTouchEvent while it is offset; onTouchEvent moves the
     * target relative to this value.
     */
    private float targetStartY;

    public LazHomeSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getDefaultHeaderTarget() {
        return 144;
    }

    @Override
    public int getHeaderViewHeight() {
        return 222;
    }

    public View getTargetView(){
        return target;
    }

    public interface RefreshEnableChangeListener {

        void onRefreshEnableChanged();

    }

    public interface TargetLayoutListener {

        void onTargetLaidOut();

    }

    public void setTargetLayoutListener(TargetLayoutListener targetLayoutListener) {
        this.targetLayoutListener = targetLayoutListener;
    }

    public void setOnRefreshEnableChangeListener(RefreshEnableChangeListener refreshEnableChangeListener) {
        this.refreshEnableListenerRef = new WeakReference<>(refreshEnableChangeListener);
    }

    /**
     * Calls super directly because setPullRefreshEnable is overridden to route here, so calling it
     * on this would recurse without end.
     */
    public void dispatchRefreshEnable(boolean enable) {
        super.setPullRefreshEnable(enable);
        if (refreshEnableListenerRef != null) {
            RefreshEnableChangeListener refreshEnableChangeListener = refreshEnableListenerRef.get();
            if (refreshEnableChangeListener != null) {
                refreshEnableChangeListener.onRefreshEnableChanged();
            }
        }
    }

    public void setDailyNoticeShowed(boolean dailyNoticeShowed) {
        this.dailyNoticeShowed = dailyNoticeShowed;
    }

    public interface MultiRefreshListener {

        void onRefresh();

        void onSecondLevel();

    }

    /**
     * Installs both a second-level and a refresh listener, replacing any set before; the refresh
     * callback picks which method of listener to call from secondLevelState at that moment.
     */
    public void setOnMultiRefreshListener(final MultiRefreshListener listener) {
        setOnSecondLevelListener(new OnSecondListener() {
            @Override
            public void onLevelChanged(int state, boolean fromMove) {
                secondLevelState = state;
            }
        });
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (secondLevelState == 1 || secondLevelState == 2) {
                    listener.onRefresh();
                } else if (secondLevelState == 3) {
                    listener.onSecondLevel();
                }
            }
        });
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Runs after super so the listener is told only once the target has its position for this
        // layout pass.
        if (target != null && targetLayoutListener != null) {
            target.getLeft();
            target.getTop();
            target.getRight();
            target.getBottom();
            targetLayoutListener.onTargetLaidOut();
        }
    }

    @Override
    public final void setPullRefreshEnable(boolean enable) {
        dispatchRefreshEnable(enable);
    }

    @Override
    public final boolean isChildAtTop() {
        return parent.isAtTop();
    }

    public void setParent(IRefreshParentCallback parent) {
        this.parent = parent;
    }

    public float getDiff() {
        return this.diff;
    }

    // Reports the vertical drag offset to the parent once the finger has moved more than 20px
    private void trackTouch(MotionEvent ev){
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trackStartX = ev.getX();
                trackStartY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float diffX = ev.getX() - trackStartX;
                float diffY = ev.getY() - trackStartY;
                if (Math.abs(diffX) > 20 || Math.abs(diffY) > 20) {
                    parent.onPullOffset(diffY);
                }
                break;
        }
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Super runs first on every event so the base class keeps tracking the gesture even when
        // this method returns true below.
        boolean result = super.onInterceptTouchEvent(event);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragStartY = event.getY();
            interceptStartX = event.getX();
            interceptStartY = event.getY();
        }
        trackTouch(event);
        // Taking over needs pull refresh off and the target pushed down. Without the daily notice
        // every event is intercepted at once; with it, only a MOVE more than 20px from the DOWN
        // point on either axis is, so taps still reach children. Example: DOWN at (100, 500), MOVE
        // to (105, 515) is not intercepted here, MOVE to (105, 525) is, since 25 > 20.
        if (!getPullRefreshEnable() && target != null &&  target.getY() > 0) {
            targetStartY = target.getY();
            if (dailyNoticeShowed) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        float diffX = event.getX() - interceptStartX;
                        float diffY = event.getY() - interceptStartY;
                        if (Math.abs(diffX) > 20 || Math.abs(diffY) > 20) {
                            return true;
                        }
                        break;
                }
            } else {
                return true;
            }
        }
        return result;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        boolean result = super.onTouchEvent(event);
        boolean consumed = false;
        trackTouch(event);
        // Reads target without a null check, unlike onInterceptTouchEvent, so a target must
        // exist before touches arrive.
        if ((target.getY() > 0) && (!getPullRefreshEnable() || dailyNoticeShowed)) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    dragStartY = event.getY();
                    consumed = true;
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Only upward movement moves the target: with dragStartY 500 and y 440, diffY
                    // is -60 and the target is placed 60px above targetStartY; downward moves
                    // leave it where it is.
                    float diffY = event.getY() - dragStartY;
                    if (diffY < 0) {
                        target.setY(targetStartY + diffY);
                        consumed = true;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Compares the finger's Y with the target's current top in this layout's
                    // coordinates; lifting above the target's top calls onPullRelease.
                    if (event.getY() < target.getY()) {
                        parent.onPullRelease();
                    }
                    consumed = true;
                    break;
            }
        }

        diff = event.getY() - dragStartY;

        // True if either the base class or the drag handling above consumed the event.
        return result || consumed;
    }
}
