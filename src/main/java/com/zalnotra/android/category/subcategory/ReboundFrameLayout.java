/*
 * Frame layout that lets its first child be dragged vertically past the scroll edges and springs
 * it back on release. dispatchTouchEvent looks at every gesture and then passes it on unchanged. A
 * mostly vertical move while the inner ScrollView, or this layout when none is found, sits at its
 * top or bottom offsets the child by the pull distance, recolours the background and fades the
 * listener's main view. onLayout records the resting bounds, and a downward pull past the
 * setToLongY threshold triggers a back press.
 */
package com.zalnotra.android.category.subcategory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.zaldelio.android.R;

public class ReboundFrameLayout extends FrameLayout {

    /**
     * Declares no methods; dispatchTouchEvent casts any listener set here to
     * SubCategoryReboundListener to reach its SubCategoryView, so another implementation would
     * fail that cast.
     */
    public interface OverscrollListener {
    }

    private OverscrollListener listener;

    private int downY, downX;
    private boolean allowPullDown = true;

    private boolean allowPullUp = true;

    private View contentView;

    // Bounds of the content view at its last layout; the view springs back to them on release
    private Rect originalBounds = new Rect();

    // Pulling down further than this closes the host activity
    private int longYThreshold = 300;

    /**
     * Scales the raw pull distance; it stays 1.0 here, so the offset equals the finger travel.
     */
    private float dragRatio = 1.0f;

    private boolean dragged = false;

    /**
     * Found by id in onFinishInflate; when absent, the edge checks fall back to this layout's own
     * scroll offset and the content view's height.
     */
    private ScrollView scrollView;

    private View scrollChild;

    public ReboundFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The bottom counts as reached once the child's height fits within the visible height plus the
     * scroll offset, e.g. a 2000 px child in a 1200 px layout is at the bottom from scrollY 800
     * on.
     */
    private boolean isAtBottom() {
        if(scrollView != null && scrollChild != null){
            return scrollChild.getHeight() <= getHeight() + scrollView.getScrollY();
        }else {
            return contentView.getHeight() <= getHeight() + getScrollY();
        }
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case (MotionEvent.ACTION_DOWN):
                downY = (int) ev.getY();
                downX = (int) ev.getX();
                break;
            case (MotionEvent.ACTION_MOVE):
                // Moves only count while the content sits at an edge; otherwise the else branch
                // keeps re-anchoring downY and downX, so the pull is measured from where the edge
                // was reached.
                if ((scrollView != null ? scrollView.getScrollY() == 0 : getScrollY()== 0) || isAtBottom()) {
                    int pullDeltaY = (int) (ev.getY() - downY);
                    int pullDeltaX = (int) (ev.getX() - downX);

                    if (Math.abs(pullDeltaX) > Math.abs(pullDeltaY)) {
                        break;
                    }
                    Resources resources = getResources();
                    // A negative delta is an upward pull, valid only at the bottom; zero or
                    // positive is a downward pull, valid only at the top.
                    if (pullDeltaY < 0) {
                        this.setBackgroundColor(resources.getColor(R.color.white));
                        if (!isAtBottom()) {
                            break;
                        }
                    } else {
                        this.setBackgroundColor(resources.getColor(R.color.transparent));
                        if (!(scrollView != null ? scrollView.getScrollY() == 0 : getScrollY()== 0)) {
                            break;
                        }
                    }

                    if ((!allowPullDown && pullDeltaY > 0)
                            || (!allowPullUp && pullDeltaY < 0)) {
                        break;
                    }
                    pullDeltaY *= dragRatio;
                    int movement;
                    // With a 140 px threshold, a 141 px downward pull asks the activity of the
                    // listener's view to go back and skips the offset for this move; upward pulls
                    // are negative and never reach it.
                    if (pullDeltaY > longYThreshold && listener != null) {
                        SubCategoryReboundListener rebListener = (SubCategoryReboundListener) listener;
                        SubCategoryView subcategoryView = rebListener.view;
                        Context context = subcategoryView.getContext();
                        if (context instanceof Activity) {
                            ((Activity) context).onBackPressed();
                        }
                        break;
                    } else {
                        movement = pullDeltaY;
                    }

                    if (listener != null) {
                        SubCategoryReboundListener rebListener = (SubCategoryReboundListener) listener;
                        // Fades the main view with the pull: with imageHeight 880 a 220 px pull
                        // gives alpha 1 - 220/880 = 0.75; an imageHeight of 0 means it was never
                        // computed, and the fade is skipped.
                        if (rebListener.view.imageHeight != 0) {
                            rebListener.view.mainView.setAlpha(1
                                - (movement * 1.0f) / rebListener.view.imageHeight);
                        }
                    }
                    // offset our current layout
                    contentView.layout(originalBounds.left,
                            originalBounds.top + movement,
                            originalBounds.right,
                            originalBounds.bottom + movement);

                    dragged = true;
                } else {
                    // not at an edge yet: keep the drag origin at the current position
                    downY = (int) ev.getY();
                    downX = (int) ev.getX();
                }
                break;

            case (MotionEvent.ACTION_UP):
                // The content is laid out at its resting bounds at once; the 300 ms
                // TranslateAnimation only draws the move, using y deltas from the dragged top to
                // the resting top.
                if (dragged) {
                    final int top = contentView.getTop();
                    final int bottom = originalBounds.top;
                    Animation anim = new TranslateAnimation(0, 0, contentView.getTop(),
                            originalBounds.top);
                    anim.setDuration(300);
                    anim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            if (listener != null) {
                            }
                        }
                    });
                    contentView.startAnimation(anim);
                    // set its bounds to be the original bounds
                    contentView.layout(originalBounds.left, originalBounds.top,
                            originalBounds.right,
                            originalBounds.bottom);
                    dragged = false;
                }
                break;
            default:
                break;
        }
        // Every event still reaches the children, so scrolling and clicks keep working alongside
        // the rebound offset.
        return super.dispatchTouchEvent(ev);

    }

    public final void setListener(OverscrollListener listener) {
        this.listener = listener;
    }

    @Override
    protected final void onFinishInflate() {
        super.onFinishInflate();
        contentView = getChildAt(0);
        scrollView = (ScrollView)findViewById(R.id.category_scrollview);
        if(scrollView != null){
            scrollChild = scrollView.getChildAt(0);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView == null) {
            return;
        }
        // Captures the resting position after each layout pass; drags offset from these bounds and
        // ACTION_UP restores them.
        originalBounds.set(contentView.getLeft(), contentView.getTop(),
                contentView.getRight(),
                contentView.getBottom());
    }

    /**
     * Sets the pull distance beyond which the host activity is closed
     */
    public void setToLongY(int to) {
        this.longYThreshold = to;
    }
}
