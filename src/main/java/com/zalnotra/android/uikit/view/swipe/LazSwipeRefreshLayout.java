/*
 * Provides pull-to-refresh for a single content child, using either a spinning circle or a
 * full-width header that holds a loading view; index 0 of a styled attribute set read in the
 * constructor picks between them. Finger drags, through onInterceptTouchEvent and then
 * onTouchEvent, and nested-scroll callbacks both turn pull distance into moveSpinner calls.
 * moveSpinner places the indicator, animates the arc and alpha, and informs the pull and level
 * listeners. On release, finishSpinner either starts the refresh animation or animates the
 * indicator back. Position is shared state: moveHeaderBy offsets the view and records
 * currentOffsetTop, onLayout reuses it, and the animations interpolate between fromOffset and
 * targetOffset. The first onMeasure sets targetOffset to minus the indicator's measured height,
 * and later passes leave it alone.
 */
package com.zalnotra.android.uikit.view.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingChildHelper;
import androidx.core.view.NestedScrollingParent;
import androidx.core.view.NestedScrollingParentHelper;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ali.ha.fulltrace.FullTraceUtils;
import com.zalnotra.android.widgets.arise.AriseHeaderLoadingView;

import java.util.ArrayList;

/**
 * Holds one indicator child created in the constructor plus the content child found by
 * ensureTarget. useCustomHeader is assigned only in the constructor, and every method branches on
 * it to decide which indicator to move.
 */
public class LazSwipeRefreshLayout extends ViewGroup implements NestedScrollingParent {

    /**
     * Read through obtainStyledAttributes so android:enabled in XML sets the initial enabled
     * state, defaulting to true.
     */
    private static final int[] ENABLED_ATTRS = new int[]{android.R.attr.enabled};
    protected DisplayMetrics displayMetrics;

    /**
     * Called from the shared animation listener once the indicator reaches its refresh position,
     * and only when the refresh came from a gesture; setRefreshing(true) clears notifyOnRefresh,
     * so that path never calls it.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Receives every pull distance handled by moveSpinner; refresh is true once the distance
     * exceeds distanceToTriggerSync.
     */
    public interface OnPullListenner {
        void onPull(float distance, boolean refresh);
    }

    /**
     * Receives one of the SwipeLevel values on each pull step. hasHandle is true for the second
     * and third levels; for the first it says whether firstLevelDistance was passed.
     */
    public interface OnSecondListener {
        void onLevelChanged(int distance, boolean hasHandle);
    }

    /**
     * Resolved lazily by ensureTarget and not replaced once set.
     */
    protected View target; // the content that gets pulled down

    /**
     * Id of the pointer whose Y drives the drag. -1 means no pointer is tracked, so move events
     * are ignored until a down event records one.
     */
    private int activePointerId = -1;
    private int touchSlop;
    /**
     * Pixel travel from the hidden offset to the refresh position, and also the initial trigger
     * distance. For example, 100 dp at density 2 gives 200 px for the circle.
     */
    private float totalDragDistance;

    /**
     * Top of the indicator in pixels, as last set by moveHeaderBy or layout. onLayout places the
     * indicator at it and, in header mode, shifts the content by it.
     */
    private int currentOffsetTop;
    /**
     * Start top for the offset animations. animateToStart moves from here to targetOffset, and
     * RefreshStartAnimation holds the indicator here.
     */
    protected int fromOffset;

    private boolean refreshing = false;
    /**
     * Whether reaching the refresh position should call the refresh listener; it is true only for
     * gesture-triggered refreshes.
     */
    private boolean notifyOnRefresh;
    private int animDuration;

    /**
     * Last Y seen by handleHeaderTouch. Each move measures its delta from here and then overwrites
     * it.
     */
    private float initialMotionY;
    /**
     * Drag baseline taken at ACTION_DOWN. When the drag starts it is raised by touchSlop, so the
     * pull begins at zero instead of jumping by the slop.
     */
    private float initialDownY;
    private boolean isBeingDragged;
    /**
     * True between onNestedScrollAccepted and onStopNestedScroll. While it is set, both direct
     * touch handlers return early, so the two input paths never move the indicator together.
     */
    protected boolean nestedScrolling;
    /**
     * Pull distance in pixels accumulated from unconsumed nested scrolling. It feeds moveSpinner
     * and is released through finishSpinner when the nested scroll stops.
     */
    private float nestedScrollRemaining;

    /**
     * When true, the circle grows with the pull and shrinks away instead of sliding back. Header
     * mode keeps scale 1 either way.
     */
    private boolean scale;
    /**
     * Hidden resting top of the indicator. Normally this is minus its measured height, so it sits
     * just above the top edge; setProgressViewOffset replaces it.
     */
    protected int targetOffset;
    /**
     * Set by setProgressViewOffset. It stops onMeasure from recomputing targetOffset and makes
     * totalDragDistance an absolute refresh top instead of a travel.
     */
    private boolean useCustomOffset;
    private boolean pullRefreshEnabled;
    /**
     * Makes onMeasure compute targetOffset and reset currentOffsetTop only on its first pass.
     */
    private boolean offsetInitialized = false;

    private CircleImageView circleView;
    private HeaderContainer headerContainer;
    private AriseHeaderLoadingView headerLoadingView;
    private MaterialProgressDrawable progressDrawable;
    /**
     * Child indices used by getChildDrawingOrder to draw the indicator last; each is -1 until
     * onMeasure finds that view among the children.
     */
    private int circleViewIndex = -1;
    private int headerChildIndex = -1;
    private int circleWidth;
    private int circleHeight;
    private int headerWidth;
    private int headerHeight;
    private boolean keepRefreshPosition;
    /**
     * Distance beyond which the first level is reached
     */
    private float firstLevelDistance = 0;
    /**
     * Distance beyond which the second level is reached
     */
    private float secondLevelDistance = 0;
    /**
     * Distance beyond which the third level is reached
     */
    private float thirdLevelDistance = 0;


    private OnRefreshListener refreshListener;
    private OnPullListenner pullListener;
    /**
     * Level listeners are kept in registration order and notified from the last added to the
     * first.
     */
    private ArrayList<OnSecondListener> secondLevelListeners;

    /**
     * When positive, onDraw clips away everything above this Y in the layout's own coordinates.
     */
    private int clipTop;
    private Rect clipRect;
    private boolean useCustomHeader = false;
    /**
     * True while the header holds the built-in loading view. setHeaderView clears it, after which
     * the start and stop loading calls are skipped.
     */
    private boolean defaultHeaderContent = true;

    /**
     * Pull distance beyond which a release refreshes. The -1 placeholder is replaced in the
     * constructor by totalDragDistance.
     */
    private float distanceToTriggerSync = -1;
    private DecelerateInterpolator decelerateInterpolator;

    /**
     * Reused output array for what outer parents consume in pre-scroll, avoiding an allocation per
     * scroll step.
     */
    private final int[] scrollConsumed = new int[2];
    /**
     * Receives the window offset from dispatchNestedScroll. Its Y is added to the unconsumed
     * delta, so the pull accounts for any shift of this view made by an outer parent.
     */
    private final int[] scrollOffsetInWindow = new int[2];
    /**
     * The parent helper tracks the axes accepted from the content. The child helper passes
     * leftover scroll and flings on to this layout's own nested-scrolling parent.
     */
    private NestedScrollingParentHelper nestedScrollingParentHelper;
    private NestedScrollingChildHelper nestedScrollingChildHelper;

    /**
     * Constructor that is called when inflating SwipeRefreshLayout from XML.
     */
    public LazSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        Resources resources = getResources();
        displayMetrics = resources.getDisplayMetrics();
        final float metricsDensity = displayMetrics.density;
        final ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
        animDuration = resources.getInteger(android.R.integer.config_mediumAnimTime);
        setWillNotDraw(false);
        decelerateInterpolator = new DecelerateInterpolator(2);
        // Only index 0 of each TypedArray is read, and each is recycled right after.
        final TypedArray a = context.obtainStyledAttributes(attrs, ENABLED_ATTRS);
        setEnabled(a.getBoolean(0, true));
        a.recycle();

        final TypedArray headerAttrs = context.obtainStyledAttributes(attrs, FullTraceUtils.SWIPE_REFRESH_ATTRS);
        // Picks header mode; this is the only place the mode is chosen, before any indicator
        // exists.
        useCustomHeader = headerAttrs.getBoolean(0, false);
        headerAttrs.recycle();
        //init view
        DisplayMetrics metric = getResources().getDisplayMetrics();
        // Sizes are converted from dp once. For example, at density 3 the circle is 120 px and the
        // header is 150 px tall and as wide as the screen.
        circleHeight = circleWidth = (int) (CIRCLE_DIAMETER * metric.density);
        headerWidth = displayMetrics.widthPixels;
        headerHeight = (int) (getHeaderViewHeight() * metric.density);

        // Header mode nests the loading view inside a centering RelativeLayout inside the
        // container. The container starts GONE and is shown by the first moveSpinner or
        // setRefreshing.
        if (useCustomHeader) {
            headerContainer = new HeaderContainer(getContext());
            headerContainer.setVisibility(GONE);
            headerContainer.setContentDescription("headerViewConatainer");

            RelativeLayout relativeLayout = new RelativeLayout(getContext());
            headerLoadingView = new AriseHeaderLoadingView(getContext(), null);
            relativeLayout.addView(headerLoadingView);
            // RelativeLayout.addView gave the loading view RelativeLayout params, so the cast
            // holds. They are then changed to full width, wrapped height and centered.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headerLoadingView.getLayoutParams();
            params.width = LayoutParams.MATCH_PARENT;
            params.height = LayoutParams.WRAP_CONTENT;
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            headerLoadingView.setLayoutParams(params);

            setHeaderView(relativeLayout);
            // setHeaderView clears defaultHeaderContent, so it is set back to true to mark the
            // built-in loading view.
            defaultHeaderContent = true;
            addView(headerContainer);
        } else {
            // Circle mode: the progress drawable is both the circle's image and the arc that
            // moveSpinner trims and rotates. The circle stays GONE until a pull.
            circleView = new CircleImageView(getContext());
            progressDrawable = new MaterialProgressDrawable(getContext(), this);
            progressDrawable.setBackgroundColor(PROGRESS_BAR_COLOR);
            circleView.setImageDrawable(progressDrawable);
            circleView.setVisibility(View.GONE);
            addView(circleView);
        }

        // Needed for getChildDrawingOrder to be consulted, which draws the indicator above the
        // content.
        ViewCompat.setChildrenDrawingOrderEnabled(this, true);
        // Refresh distance in dp, 60 for the header and 100 for the circle. It is converted to
        // pixels and also becomes the trigger distance.
        float originalDragPercent = useCustomHeader ? getDefaultHeaderTarget() : getDefaultCircleTarget();
        totalDragDistance = originalDragPercent * metricsDensity;
        distanceToTriggerSync = totalDragDistance;
        nestedScrollingParentHelper = new NestedScrollingParentHelper(this);
        nestedScrollingChildHelper = new NestedScrollingChildHelper(this);
        setNestedScrollingEnabled(true);
        getFooterViewMaxHeight();
    }

    /**
     * Dimensions in dp that subclasses may override. The constructor reads them before any
     * subclass field is initialized.
     */
    public int getHeaderViewHeight() {
        return 50;
    }

    public int getDefaultHeaderTarget() {
        return 60;
    }

    public int getFooterViewMaxHeight() {
        return 50;
    }

    public int getDefaultCircleTarget() {
        return 100;
    }

    public void setDragRate(float rate) {
    }

    /**
     * Thresholds in pixels compared with the pull in moveSpinner, checked from the third down, so
     * they give ordered levels only when first < second < third. A non-zero first distance also
     * lowers the release threshold in finishSpinner.
     */
    public void setRefreshDistance(final float first, final float second, final float third) {
        firstLevelDistance = first;
        secondLevelDistance = second;
        thirdLevelDistance = third;
    }

    /**
     * Returns -1 when the pointer id is not in this event; callers treat -1 as no reading and
     * return.
     */
    private static float getMotionEventY(MotionEvent ev, int activePointerId) {
        final int index = ev.findPointerIndex(activePointerId);
        if (index < 0) {
            return -1;
        }
        return ev.getY(index);
    }

    /**
     * Turns an overscroll distance into an indicator top. Up to the trigger the travel is linear;
     * beyond it the extra travel is damped. For example, with trigger and slingshot 200 and
     * targetOffset -80, a pull of 100 gives top 20. A pull of 300 gives extraOS 100, tension
     * 0.21875, extra move 87.5 and top 207.
     */
    private void moveSpinner(float overscrollTop) {
        if (progressDrawable != null) {
            progressDrawable.showArrow(true);
        }
        float originalDragPercent = overscrollTop / distanceToTriggerSync;

        float dragPercent = Math.min(1f, Math.abs(originalDragPercent));
        float extraOS = Math.abs(overscrollTop) - distanceToTriggerSync;
        // With a custom offset the indicator starts at targetOffset, so the travel is the end
        // minus that start; for example, start -40 and end 160 gives 200.
        float slingshotDist = useCustomOffset ? totalDragDistance - targetOffset : totalDragDistance;
        // Overshoot past the trigger, capped at twice the slingshot and normalized, so it ranges
        // from 0 to 2. A pull short of the trigger gives 0.
        float tensionSlingshotPercent = Math.max(0, Math.min(extraOS, slingshotDist * 2) / slingshotDist);
        // x/4 - (x/4)^2, doubled, rises from 0 to 0.5 as x goes from 0 to 2, so extraMove never
        // exceeds one slingshot distance.
        float tensionPercent = (float) ((tensionSlingshotPercent / 4) - Math.pow((tensionSlingshotPercent / 4), 2)) * 2f;
        float extraMove = slingshotDist * tensionPercent * 2;
        int targetY = targetOffset + (int) ((slingshotDist * dragPercent) + extraMove);
        // show the header or the circle
        if (useCustomHeader) {
            if (headerContainer.getVisibility() != View.VISIBLE) {
                headerContainer.setVisibility(View.VISIBLE);
            }
        } else {
            if (circleView.getVisibility() != View.VISIBLE) {
                circleView.setVisibility(View.VISIBLE);
            }
        }

        // Full size is restored on each move because a previous scale-down may have left the
        // circle at zero scale.
        if (!scale) {
            if (useCustomHeader) {
                headerContainer.setScaleX(1f);
                headerContainer.setScaleY(1f);
            } else {
                circleView.setScaleX(1f);
                circleView.setScaleY(1f);
            }
        }

        if (scale) {
            // Scale follows the pull fraction and stays at full size once the trigger distance is
            // reached.
            setAnimationProgress(Math.min(1f, overscrollTop / distanceToTriggerSync));
        }
        // The arc fades toward the starting alpha below the trigger and toward full alpha at or
        // beyond it. The running check keeps each move from restarting a fade already in progress.
        if (!useCustomHeader) {
            if (overscrollTop < distanceToTriggerSync) {
                if (progressDrawable.getAlpha() > STARTING_PROGRESS_ALPHA
                        && !isAnimationRunning(alphaStartAnim)) {
                    // Animate the alpha
                    alphaStartAnim = startAlphaAnimation(progressDrawable.getAlpha(),
                            STARTING_PROGRESS_ALPHA);
                }
            } else {
                if (progressDrawable.getAlpha() < MAX_ALPHA && !isAnimationRunning(alphaEndAnim)) {
                    // Animate the alpha
                    alphaEndAnim = startAlphaAnimation(progressDrawable.getAlpha(), MAX_ALPHA);
                }
            }

            // adjustValue keeps the arc and arrow empty for the first 40% of the trigger distance.
            // For example, a drag fraction of 0.7 gives 0.5, so the arc ends at 0.4 and the arrow
            // is at half scale.
            float strokeStart = adjustValue(dragPercent) * .8f;
            progressDrawable.setStartEndTrim(0f, Math.min(MAX_PROGRESS_ANGLE, strokeStart));
            progressDrawable.setArrowScale(Math.min(1f, adjustValue(dragPercent)));

            // Rotation grows with the drag and with the tension past the trigger. At drag fraction
            // 1 with no tension it is (-0.25 + 0.4) * 0.5 = 0.075.
            float rotation = (-0.25f + .4f * adjustValue(dragPercent) + tensionPercent * 2) * .5f;
            progressDrawable.setProgressRotation(rotation);
        }

        if (pullListener != null) {
            pullListener.onPull(overscrollTop, overscrollTop > distanceToTriggerSync);
        }
        //second level action
        if (secondLevelListeners != null) {
            // With the default distances of 0, any positive pull reports THIRD. With 100, 200 and
            // 300, a pull of 250 reports SECOND and a pull of 80 reports FIRST with hasHandle
            // false.
            if (overscrollTop > thirdLevelDistance) {
                for (int i = secondLevelListeners.size() - 1; i >= 0; i--) {
                    secondLevelListeners.get(i).onLevelChanged(SwipeLevel.THIRD, true);
                }
            } else if (overscrollTop > secondLevelDistance) {
                for (int i = secondLevelListeners.size() - 1; i >= 0; i--) {
                    secondLevelListeners.get(i).onLevelChanged(SwipeLevel.SECOND, true);
                }
            } else {
                for (int i = secondLevelListeners.size() - 1; i >= 0; i--) {
                    secondLevelListeners.get(i).onLevelChanged(SwipeLevel.FIRST, overscrollTop > firstLevelDistance);
                }
            }
        }

        // Moving by the difference from the current top lands the indicator at targetY whatever
        // its previous position.
        moveHeaderBy(targetY - currentOffsetTop);
    }

    /**
     * Runs before normal dispatch while a header-mode refresh is showing, letting the finger push
     * the header back up. Upward travel counts three times, downward travel is ignored, and the
     * top never goes above targetOffset. For example, a 10 px upward move from top 20 gives toY
     * -10; from top -90 with targetOffset -100 it is clamped and moves 10 px.
     */
    private void handleHeaderTouch(MotionEvent ev) {
        final int action = ev.getAction();
        float y;

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                int pointerIndex = ev.getActionIndex();
                if (activePointerId == -1) {
                    activePointerId = ev.getPointerId(pointerIndex);
                }
                y = getMotionEventY(ev, activePointerId);
                if (y == -1) {
                    return;
                }
                initialMotionY = y;
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return;
                }
                y = getMotionEventY(ev, activePointerId);
                if (y == -1) {
                    return;
                }

                float deltaY = y - initialMotionY;
                float offset;
                if (deltaY < 0) {
                    offset = 3.0f * deltaY;
                } else {
                    offset = deltaY;
                }

                initialMotionY = y;

                // Acts only while part of the header is still below the top edge.
                if (headerContainer != null && headerContainer.getBottom() > 0) {
                    float toY = headerContainer.getTop() + offset;

                    if (toY < targetOffset) {
                        toY = targetOffset;
                    } else if (headerContainer.getTop() < toY) {
                        return;
                    }
                    int toAddY = (int) toY - headerContainer.getTop();
                    moveHeaderBy(toAddY);
                }

                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Clearing the pointer lets the next down event pick a new one.
                initialMotionY = 0;
                activePointerId = -1;
                break;
            default:
                break;
        }
    }

    /**
     * Only the circle is scaled. Header mode resets its scale to 1 whatever the progress, so scale
     * animations leave the header's size unchanged.
     */
    final void setAnimationProgress(float progress) {
        if (useCustomHeader) {
            headerContainer.setScaleX(1f);
            headerContainer.setScaleY(1f);
        } else {
            circleView.setScaleX(progress);
            circleView.setScaleY(progress);
        }
    }

    /**
     * Does nothing when the state is unchanged. Turning on animates from the current top to the
     * refresh position, and the shared listener's end callback starts the loading display and may
     * notify. Turning off hides the indicator: a header already above the edge becomes invisible,
     * a visible header slides back after 400 ms, and the circle scales down.
     */
    private void setRefreshingInternal(boolean refreshingFlag, boolean notify) {
        if (refreshing != refreshingFlag) {
            notifyOnRefresh = notify;
            ensureTarget();
            refreshing = refreshingFlag;
            if (refreshing) {
                int offset = currentOffsetTop;
                AnimationListener listener = animationListener;
                // animateToRefreshPosition reads fromOffset on every frame, so it is set before
                // the animation starts.
                fromOffset = offset;
                animateToRefreshPosition.reset();
                animateToRefreshPosition.setDuration(200);
                animateToRefreshPosition.setInterpolator(decelerateInterpolator);
                if (useCustomHeader) {
                    if (listener != null) {
                        headerContainer.setListener(listener);
                    }
                    headerContainer.clearAnimation();
                    headerContainer.startAnimation(animateToRefreshPosition);
                } else {
                    if (listener != null) {
                        circleView.setAnimationListener(listener);
                    }
                    circleView.clearAnimation();
                    circleView.startAnimation(animateToRefreshPosition);
                }
            } else {
                if (useCustomHeader) {
                    // A bottom below 1 means the header is fully above the top edge, so there is
                    // nothing to slide.
                    if (headerContainer.getBottom() < 1) {
                        headerContainer.setVisibility(View.INVISIBLE);
                    } else {
                        postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The slide starts from the header's top at the time the delayed
                                // task runs, not when refresh ended.
                                animateOffsetTo(headerContainer.getTop(), animationListener);
                            }
                        }, 400);
                    }
                } else {
                    startScaleDownAnimation(animationListener);
                }
            }
        }
    }

    /**
     * Shared end handler for the refresh and hide animations. It reads refreshing when the
     * animation ends, so the outcome follows the state at that moment rather than when the
     * animation started.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (refreshing) {
                // Make sure the progress view is fully visible
                if (!useCustomHeader) {
                    progressDrawable.setAlpha(MAX_ALPHA);
                    progressDrawable.start();
                    // Records the spinner's resting top so a later hide animation starts from it.
                    currentOffsetTop = circleView.getTop();
                } else {
                    if (defaultHeaderContent) {
                        if (headerLoadingView != null) {
                            headerLoadingView.startLoading();
                        }
                    }
                }

                if (notifyOnRefresh && refreshListener != null) {
                    refreshListener.onRefresh();
                }

            } else {
                if (useCustomHeader) {
                    // With scale on, the header is only made invisible and keeps its position;
                    // otherwise it is also moved back to targetOffset.
                    headerContainer.setVisibility(View.INVISIBLE);

                    if (scale) {
                        setAnimationProgress(0);
                    } else {
                        moveHeaderBy(targetOffset - currentOffsetTop);
                    }
                } else {
                    resetViews();
                }
            }

            if (useCustomHeader) {
                // In header mode the recorded top is refreshed after every end, keeping onLayout
                // in step with the header.
                currentOffsetTop = headerContainer.getTop();
            }
        }
    };

    /**
     * Circle mode stops and hides the spinner and restores full alpha. It then sets zero scale or
     * the hidden offset and records the resulting top. Header mode only stops the built-in loading
     * view.
     */
    private void resetViews() {
        if (!useCustomHeader) {
            circleView.clearAnimation();
            progressDrawable.stop();
            circleView.setVisibility(View.GONE);
            setColorViewAlpha(MAX_ALPHA);
            if (scale) {
                setAnimationProgress(0f /* animation complete and view is hidden */);
            } else {
                moveHeaderBy(targetOffset - currentOffsetTop);
            }
            currentOffsetTop = circleView.getTop();
        } else if (defaultHeaderContent) {
            if (headerLoadingView != null) {
                headerLoadingView.stopLoading();
            }
        }
    }

    /**
     * Decides on release. A pull beyond firstLevelDistance, when that is non-zero, or beyond the
     * trigger starts a gesture refresh with notification. For example, with trigger 200 and first
     * level 150, releasing at 160 refreshes and releasing at 120 animates back.
     */
    private void finishSpinner(float overscrollTop) {
        if ((firstLevelDistance != 0 && overscrollTop > firstLevelDistance) || overscrollTop > distanceToTriggerSync) {
            // Send refresh event
            setRefreshingInternal(true, true /* notify */);
        } else {
            // cancel refresh
            refreshing = false;
            if (progressDrawable != null) {
                progressDrawable.setStartEndTrim(0f, 0f);
            }

            // Without scaling, the slide back is followed by a scale-down. With scaling,
            // animateOffsetTo already shrinks the circle, so no listener is passed.
            AnimationListener listener = null;
            if (!scale) {
                listener = new AnimationListener() {

                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        if (!scale) {
                            startScaleDownAnimation(null);
                        }

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }

                };
            }

            // Starts the return from the current top; animateToStart ends it at targetOffset.
            animateOffsetTo(currentOffsetTop, listener);
            if (progressDrawable != null) {
                progressDrawable.showArrow(false);
            }
        }
    }

    /**
     * Level values passed to OnSecondListener; a higher number means a longer pull.
     */
    private static class SwipeLevel {
        public static final int FIRST = 1;
        public static final int SECOND = 2;
        public static final int THIRD = 3;
    }

    /**
     * Header container that forwards its animation callbacks to a listener.
     */
    private final class HeaderContainer extends RelativeLayout {
        /**
         * Set by setListener and kept until replaced. Each start and end of an animation on the
         * container calls it with that animation.
         */
        private AnimationListener listener;

        public HeaderContainer(Context context) {
            super(context);
        }

        public final void setListener(AnimationListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onAnimationEnd() {
            super.onAnimationEnd();
            if (listener != null) {
                listener.onAnimationEnd(getAnimation());
            }
        }

        @Override
        public final void onAnimationStart() {
            super.onAnimationStart();
            if (listener != null) {
                listener.onAnimationStart(getAnimation());
            }
        }
    }

    /**
     * With scaling on, the indicator shrinks from its present scale over 150 ms instead of moving.
     * Otherwise it slides from to back to targetOffset over 200 ms with deceleration. A null
     * listener leaves the view's previous listener in place.
     */
    private void animateOffsetTo(int to, AnimationListener listener) {
        if (scale) {
            fromOffset = to;
            View view = useCustomHeader ? headerContainer : circleView;
            // ScaleDownAnimation reads startScale on every frame, so it is captured before the
            // animation starts.
            startScale = view.getScaleX();
            scaleAnim = new ScaleDownAnimation();
            scaleAnim.setDuration(SCALE_DOWN_DURATION);
            if (useCustomHeader) {
                if (listener != null) {
                    headerContainer.setListener(listener);
                }
                headerContainer.clearAnimation();
                headerContainer.startAnimation(scaleAnim);
            } else {
                if (listener != null) {
                    circleView.setAnimationListener(listener);
                }
                circleView.clearAnimation();
                circleView.startAnimation(scaleAnim);
            }
        } else {
            fromOffset = to;
            animateToStart.reset();
            animateToStart.setDuration(200);
            animateToStart.setInterpolator(decelerateInterpolator);

            if (useCustomHeader) {
                if (listener != null) {
                    headerContainer.setListener(listener);
                }
                headerContainer.clearAnimation();
                headerContainer.startAnimation(animateToStart);
                // The header's loading view stops as the slide starts, not when it ends.
                if (defaultHeaderContent) {
                    if (headerLoadingView != null) {
                        headerLoadingView.stopLoading();
                    }
                }
            } else {
                if (listener != null) {
                    circleView.setAnimationListener(listener);
                }
                circleView.clearAnimation();
                circleView.startAnimation(animateToStart);
            }
        }
    }

    // Moves the indicator back to its start offset.
    private final Animation animateToStart = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Each frame computes its target from fromOffset and targetOffset, so both must be set
            // before the animation starts.
            applyAnimatedOffset(LazSwipeRefreshLayout.this, interpolatedTime, useCustomHeader);
        }
    };

    /**
     * Interpolates linearly between fromOffset and targetOffset and applies the result as a delta
     * from the view's current top. For example, from 120 to -80 at 0.5 the target top is 20;
     * interpolation 0 keeps the view at fromOffset.
     */
    static void applyAnimatedOffset(LazSwipeRefreshLayout layout, float interpolation, boolean useCustomHeader) {
        int endTarget = layout.targetOffset;
        int startTarget = layout.fromOffset;
        int targetTop = (startTarget + (int) ((endTarget - startTarget) * interpolation));
        int offset = targetTop - (useCustomHeader ? layout.headerContainer : layout.circleView).getTop();
        layout.moveHeaderBy(offset);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (useCustomHeader) {
            if (headerContainer != null) {
                int width = getMeasuredWidth();
                int height = getMeasuredHeight();
                final View child = target;
                if (null != child) {
                    int childLeft = getPaddingLeft();
                    int childTop = getPaddingTop();
                    int childWidth = child.getWidth() - getPaddingLeft() - getPaddingRight();
                    int childHeight = child.getHeight() - getPaddingTop() - getPaddingBottom();
                    child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

                    int headerWidth = headerContainer.getMeasuredWidth();
                    int headerHeight = headerContainer.getMeasuredHeight();
                    headerContainer.layout(width / 2 - headerWidth / 2, -headerHeight, width / 2
                            + headerWidth / 2, 0);
                    currentOffsetTop = headerContainer.getTop();
                    if (defaultHeaderContent) {
                        if (headerLoadingView != null) {
                            headerLoadingView.stopLoading();
                        }
                    }
                }
            }

        } else {
            resetViews();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        ensureTarget();
        final int action = ev.getActionMasked();
        // pullRefreshEnabled starts false, so no direct-touch pull happens until
        // setPullRefreshEnable(true) is called.
        boolean pullRefresh = pullRefreshEnabled ? isChildAtTop() : false;
        if (!isEnabled() || canChildScrollUp() || refreshing || nestedScrolling || !pullRefresh) {
            // Fail fast if we're not in a state where a swipe is possible
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (useCustomHeader) {
                    moveHeaderBy(targetOffset - headerContainer.getTop());
                } else {
                    moveHeaderBy(targetOffset - circleView.getTop());
                }
                int pointerIndex = ev.getActionIndex();
                // Only the first down sets the pointer; it stays until up or cancel clears it.
                if (activePointerId == -1) {
                    activePointerId = ev.getPointerId(pointerIndex);
                }
                isBeingDragged = false;
                final float initialDownY = getMotionEventY(ev, activePointerId);
                if (initialDownY == -1) {
                    return false;
                }
                this.initialDownY = initialDownY;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == -1) {
                    return false;
                }

                final float y = getMotionEventY(ev, activePointerId);
                if (y == -1) {
                    return false;
                }

                boolean gridViewIsScrollBottom = false;

                if (!isChildAtTop()) {
                    if ((target instanceof RecyclerView)) {
                        RecyclerView recyclerview = (RecyclerView) target;
                        RecyclerView.LayoutManager layoutManager = recyclerview.getLayoutManager();
                        int actualTotalItemCount = recyclerview.getAdapter().getItemCount();
                        if ((layoutManager instanceof LinearLayoutManager)
                                && actualTotalItemCount > 0) {
                            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                            int bottomPosition = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                            gridViewIsScrollBottom = bottomPosition == (actualTotalItemCount - 1);
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager layoutmanger = (StaggeredGridLayoutManager) layoutManager;
                            int[] lastItems = layoutmanger.findLastCompletelyVisibleItemPositions(null);
                            int bottomPosition = -1;
                            for (int p : lastItems) {
                                bottomPosition = Math.max(bottomPosition, p);
                            }
                            gridViewIsScrollBottom = bottomPosition == (actualTotalItemCount - 1);
                        }
                    } else if (target instanceof ScrollView) {
                        ScrollView scrollView = (ScrollView) target;
                        View viewCtrl = scrollView.getChildAt(scrollView.getChildCount() - 1);
                        if (viewCtrl != null) {
                            int bottom = viewCtrl.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                            gridViewIsScrollBottom = (bottom == 0);
                        }
                    } else if (target instanceof NestedScrollView) {
                        NestedScrollView scrollView = (NestedScrollView) target;
                        View viewCtrl = scrollView.getChildAt(scrollView.getChildCount() - 1);
                        if (viewCtrl != null) {
                            int bottom = viewCtrl.getBottom() - (scrollView.getHeight() + scrollView.getScrollY());
                            gridViewIsScrollBottom = (bottom == 0);
                        }
                    }
                }

                if (gridViewIsScrollBottom) {
                    if ((this.initialDownY - y) > touchSlop && !isBeingDragged) {
                        isBeingDragged = true;
                    }
                } else if (isChildAtTop()) {
                    final float yDiff = y - this.initialDownY;
                    if (yDiff > touchSlop && !isBeingDragged) {
                        // Raising the baseline by the slop makes the pull start at zero. For
                        // example, with a slop of 16 and the finger 20 px below the down point,
                        // the pull is 4, not 20.
                        this.initialDownY += touchSlop;
                        isBeingDragged = true;
                        if (!useCustomHeader) {
                            // The arc starts faint; moveSpinner fades it in once the trigger
                            // distance is reached.
                            progressDrawable.setAlpha(STARTING_PROGRESS_ALPHA);
                        }
                    }
                }

                break;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                activePointerId = -1;
                break;
        }

        // Returning true makes the framework send the rest of the gesture to onTouchEvent.
        return isBeingDragged;
    }

    /**
     * When the tracked pointer lifts, index 0 or 1, whichever is not lifting, becomes the tracked
     * one. Other pointers lifting change nothing.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = ev.getActionIndex();
        final int pointerId = ev.getPointerId(pointerIndex);

        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            activePointerId = ev.getPointerId(newPointerIndex);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        final int action = ev.getActionMasked();
        int pointerIndex;
        boolean pullRefresh = pullRefreshEnabled ? isChildAtTop() : false;
        if (!isEnabled() || canChildScrollUp() || nestedScrolling || !pullRefresh) {
            return false;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = ev.getPointerId(0);
                isBeingDragged = false;
                break;

            case MotionEvent.ACTION_MOVE: {
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }

                final float y = ev.getY(pointerIndex);
                // With DRAG_RATE 1, the pull equals the finger's travel below the baseline in
                // pixels.
                final float overScrollTop = (y - initialDownY) * DRAG_RATE;
                if (isBeingDragged) {
                    if (overScrollTop > 0) {
                        moveSpinner(overScrollTop);
                    } else {
                        // A finger above the baseline leaves the event unhandled and the indicator
                        // where it was.
                        return false;
                    }
                }
                break;
            }

            case MotionEvent.ACTION_POINTER_DOWN: {
                pointerIndex = ev.getActionIndex();
                if (pointerIndex < 0) {
                    return false;
                }
                // A new finger takes over tracking, but the baseline stays, so its Y is measured
                // against where the first finger started.
                activePointerId = ev.getPointerId(pointerIndex);
                break;
            }

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(ev);
                break;

            case MotionEvent.ACTION_UP: {
                pointerIndex = ev.findPointerIndex(activePointerId);
                if (pointerIndex < 0) {
                    return false;
                }
                final float overScrollTop = (ev.getY(pointerIndex) - initialDownY) * DRAG_RATE;
                isBeingDragged = false;
                finishSpinner(overScrollTop);
                activePointerId = -1;
                return false;
            }
            case MotionEvent.ACTION_CANCEL:
                return false;
        }

        return true;
    }

    @Override
    public final void onNestedScrollAccepted(View child, View target, int axes) {
        nestedScrollingParentHelper.onNestedScrollAccepted(child, target, axes, 0);
        startNestedScroll(axes & View.SCROLL_AXIS_VERTICAL);
        nestedScrollRemaining = 0;
        nestedScrolling = true;
    }

    @Override
    public final void onStopNestedScroll(View target) {
        nestedScrollingParentHelper.onStopNestedScroll(target, 0);
        nestedScrolling = false;
        if (nestedScrollRemaining > 0) {
            finishSpinner(nestedScrollRemaining);
            nestedScrollRemaining = 0;
        }
        stopNestedScroll();
    }

    @Override
    public final void onNestedScroll(final View target, final int dxConsumed, final int dyConsumed,
                               final int dxUnconsumed, final int dyUnconsumed) {
        dispatchNestedScroll(dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed,
                scrollOffsetInWindow);
        final int dy = dyUnconsumed + scrollOffsetInWindow[1];
        if (dy < 0 && !canChildScrollUp()) {
            nestedScrollRemaining += Math.abs(dy);
            moveSpinner(nestedScrollRemaining);
        }
    }

    @Override
    public final void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        if (dy > 0 && nestedScrollRemaining > 0) {
            if (dy > nestedScrollRemaining) {
                consumed[1] = dy - (int) nestedScrollRemaining;
                nestedScrollRemaining = 0;
            } else {
                nestedScrollRemaining -= dy;
                consumed[1] = dy;
            }
            moveSpinner(nestedScrollRemaining);

        }

        if (circleView != null) {
            // With a custom offset, the circle is hidden once the pull is spent and scroll is left
            // over for the content.
            if (useCustomOffset && dy > 0 && nestedScrollRemaining == 0 && Math.abs(dy - consumed[1]) > 0) {
                circleView.setVisibility(View.GONE);
            }
        }

        // Now let our nested parent consume the leftovers
        final int[] parentConsumed = scrollConsumed;
        if (dispatchNestedPreScroll(dx - consumed[0], dy - consumed[1], parentConsumed, null)) {
            consumed[0] += parentConsumed[0];
            consumed[1] += parentConsumed[1];
        }
    }

    @Override
    public final boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        // Flings play no part in the pull; they go straight to outer parents.
        return dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        return dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean onStartNestedScroll(View child, View target, int nestedScrollAxes) {
        if (useCustomHeader) {
            return false;
        }
        return isEnabled() && !refreshing
                && (nestedScrollAxes & View.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public int getNestedScrollAxes() {
        return nestedScrollingParentHelper.getNestedScrollAxes();
    }

    //below are used for standard circle loading
    /**
     * Set the colors used in the progress animation from color resources.
     */
    public void setColorSchemeResources(@ColorRes int... colorResIds) {
        // Resolves each resource to a color, keeping order, and delegates.
        final Resources res = getResources();
        int[] colorRes = new int[colorResIds.length];
        for (int i = 0; i < colorResIds.length; i++) {
            colorRes[i] = res.getColor(colorResIds[i]);
        }
        setColorSchemeColors(colorRes);
    }

    /**
     * Set the colors used in the progress animation.
     */
    public void setColorSchemeColors(@ColorInt int... colors) {
        ensureTarget();
        // Does nothing in header mode, where there is no progress drawable.
        if (progressDrawable != null) {
            progressDrawable.setColorSchemeColors(colors);
        }
    }

    /**
     * @return Whether the SwipeRefreshWidget is actively showing refresh
     * progress.
     */
    public final boolean isRefreshing() {
        return refreshing;
    }

    /**
     * Picks the first child that is neither indicator and keeps it; children added later never
     * replace it. The touch, measure and layout code depends on it being non-null.
     */
    private void ensureTarget() {
        if (target == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (!child.equals(circleView) && !child.equals(headerContainer)) {
                    target = child;
                    break;
                }
            }
        }
    }

    /**
     * Set the distance to trigger a refresh.
     */
    public void setDistanceToTriggerSync(int distance) {
        // Sets where the linear part of moveSpinner ends and what finishSpinner treats as far
        // enough; the refresh position still comes from totalDragDistance.
        distanceToTriggerSync = distance;
    }

    /**
     * Set the listener to be notified when a refresh is triggered via the swipe
     * gesture.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    /**
     * Set a listener that receives the pull distance and whether it would trigger a refresh
     */
    public void setOnPullListener(OnPullListenner pullListener) {
        this.pullListener = pullListener;
    }

    /**
     * Add a listener that is told which pull level has been reached.
     */
    public void setOnSecondLevelListener(OnSecondListener listener) {
        // Listeners accumulate; adding the same one twice makes it notified twice, and no method
        // here removes them.
        if (secondLevelListeners == null) {
            secondLevelListeners = new ArrayList<>();
        }
        secondLevelListeners.add(listener);
    }

    /**
     * Latest scale-down animation from animateOffsetTo; a new one is created on each call.
     */
    private Animation scaleAnim;

    /**
     * Whether the animation has started and not yet ended.
     */
    private boolean isAnimationRunning(Animation animation) {
        // Null counts as not running, so the first fade always starts.
        if (animation == null) {
            return false;
        }
        return animation.hasStarted() && !animation.hasEnded();

    }

    /**
     * Central move for the indicator: it offsets the view, brings it to the front and records the
     * new top in currentOffsetTop, which onLayout and the animations build on. Passing a
     * difference from the current top moves it to an absolute position.
     */
    private void moveHeaderBy(int offset) {
        if (useCustomHeader) {
            headerContainer.bringToFront();
            headerContainer.offsetTopAndBottom(offset);
            currentOffsetTop = headerContainer.getTop();
        } else {
            circleView.bringToFront();
            circleView.offsetTopAndBottom(offset);
            currentOffsetTop = circleView.getTop();
        }
    }

    /**
     * Last fade-out and fade-in animations, kept so moveSpinner can avoid restarting one that is
     * running.
     */
    private Animation alphaStartAnim;
    private Animation alphaEndAnim;

    /**
     * A fade on the circle clears its listener and any running animation, including a refresh or
     * return animation in progress. Header mode returns null, which isAnimationRunning treats as
     * finished.
     */
    private Animation startAlphaAnimation(final int startingAlpha, final int endingAlpha) {
        if (useCustomHeader) {
            return null;
        } else {
            Animation alpha = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation t) {
                    // Alpha is interpolated linearly; for example, from 76 to 255 at time 0.5 it
                    // is 165.
                    progressDrawable
                            .setAlpha((int) (startingAlpha + ((endingAlpha - startingAlpha) * interpolatedTime)));
                }
            };
            alpha.setDuration(ALPHA_ANIMATION_DURATION);
            // Clear out the previous animation listeners.
            circleView.setAnimationListener(null);
            circleView.clearAnimation();
            circleView.startAnimation(alpha);
            return alpha;
        }
    }

    /**
     * Set the background of the progress bar spinner. This background is the
     * circular background shown behind the spinner.
     */
    public void setProgressBackgroundColorSchemeResource(@ColorRes int colorRes) {
        setProgressBackgroundColorSchemeColor(getResources().getColor(colorRes));
    }

    private Animation hideAnim;

    /**
     * Shrinks the circle from full size to zero over 150 ms. In header mode the scaling has no
     * effect, so it only delays the listener's callbacks. The given listener, null included,
     * replaces the view's previous one.
     */
    private void startScaleDownAnimation(AnimationListener listener) {
        hideAnim = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                setAnimationProgress(1 - interpolatedTime);
            }
        };
        hideAnim.setDuration(SCALE_DOWN_DURATION);
        View view;
        if (useCustomHeader) {
            view = headerContainer;
            headerContainer.setListener(listener);
            headerContainer.clearAnimation();

        } else {
            view = circleView;
            circleView.setAnimationListener(listener);
            circleView.clearAnimation();
        }
        view.startAnimation(hideAnim);
    }

    /**
     * Set the background of the progress bar spinner. This background is the
     * circular background shown behind the spinner.
     */
    public void setProgressBackgroundColorSchemeColor(@ColorInt int color) {
        // Header mode has no circle, so the call does nothing.
        if (circleView == null) {
            return;
        }
        circleView.setBackgroundColor(color);
        progressDrawable.setBackgroundColor(color);
    }

    /**
     * Maps the drag percent to the arrow progress, starting at 40% of the drag.
     */
    private static float adjustValue(float val) {
        // 0.4 maps to 0 and 1 maps to 1, linearly in between; inputs below 0.4 give 0.
        val = (float) Math.max(val - .4, 0) * 5 / 3f;
        return val;
    }

    /**
     * Sets the same alpha on the circle's background and on the arc; there is no effect in header
     * mode.
     */
    private void setColorViewAlpha(int targetAlpha) {
        if (circleView == null) {
            return;
        }
        circleView.getBackground().setAlpha(targetAlpha);
        progressDrawable.setAlpha(targetAlpha);
    }

    // Moves the indicator to the refreshing position.
    private final Animation animateToRefreshPosition = new Animation() {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Without a custom offset, the end is the travel minus the hidden height, for example
            // 200 - 80 = 120. With one, totalDragDistance is used as the absolute top.
            int endTarget = !useCustomOffset ? (int) (totalDragDistance - Math.abs(targetOffset)) : (int) totalDragDistance;
            int startTarget = fromOffset;
            int targetTop = (startTarget + (int) ((endTarget - startTarget) * interpolatedTime));
            int targetEnd = targetTop - (useCustomHeader ? headerContainer.getTop() : circleView.getTop());

            int offset;
            if (keepRefreshPosition) {
                offset = -1;
            } else {
                offset = targetEnd;
            }
            moveHeaderBy(offset);
            if (!useCustomHeader) {
                // The arrow shrinks from full size to none as the indicator arrives.
                float strokeStart = (1f - interpolatedTime);
                progressDrawable.setArrowScale(strokeStart);
            }
        }
    };

    @Override
    protected final int getChildDrawingOrder(int childCount, int index) {
        if (useCustomHeader) {
            if (headerChildIndex < 0) {
                return index;
            } else if (index == childCount - 1) {
                // Draw the selected child last
                return headerChildIndex;
            } else if (index >= headerChildIndex) {
                // Move the children after the selected child earlier one
                return index + 1;
            } else {
                // Keep the children before the selected child the same
                return index;
            }
        } else {
            if (circleViewIndex < 0) {
                return index;
            } else if (index == childCount - 1) {
                // Draw the selected child last
                return circleViewIndex;
            } else if (index >= circleViewIndex) {
                // Move the children after the selected child earlier one
                return index + 1;
            } else {
                // Keep the children before the selected child the same
                return index;
            }
        }
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content gets the full size inside the padding. The header is measured at screen
        // width by 50 dp and the circle at its diameter, all with EXACTLY specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (target == null) {
            ensureTarget();
        }
        if (target == null) {
            return;
        }

        target.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                        MeasureSpec.EXACTLY));

        if (headerContainer != null) {
            headerContainer.measure(MeasureSpec.makeMeasureSpec(headerWidth, MeasureSpec.EXACTLY), MeasureSpec
                    .makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY));
        }
        if (circleView != null) {
            circleView.measure(MeasureSpec.makeMeasureSpec(circleWidth, MeasureSpec.EXACTLY), MeasureSpec
                    .makeMeasureSpec(circleHeight, MeasureSpec.EXACTLY));
        }

        // Compute the start offset once, from the measured indicator height.
        if (!useCustomOffset && !offsetInitialized) {
            offsetInitialized = true;
            // For example, a 40 dp circle at density 2 gives targetOffset -80, just above the top
            // edge.
            targetOffset = -(useCustomHeader ? headerContainer : circleView).getMeasuredHeight();
            currentOffsetTop = targetOffset;

        }
        // Get the index of the header container.
        headerChildIndex = -1;
        if (headerContainer != null) {
            for (int index = 0; index < getChildCount(); index++) {
                if (getChildAt(index) == headerContainer) {
                    headerChildIndex = index;
                    break;
                }
            }
        }
        // Get the index of the circleview.
        circleViewIndex = -1;
        if (circleView != null) {
            for (int index = 0; index < getChildCount(); index++) {
                if (getChildAt(index) == circleView) {
                    circleViewIndex = index;
                    break;
                }
            }
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (getChildCount() == 0) {
            return;
        }
        if (target == null) {
            ensureTarget();
        }
        if (target == null) {
            return;
        }

        int headerOffset = 0;
        if (headerContainer != null) {
            headerOffset += currentOffsetTop + headerContainer.getMeasuredHeight();
        }
        final View child = target;
        final int childLeft = getPaddingLeft();
        final int childTop = getPaddingTop() + headerOffset;
        final int childWidth = width - getPaddingLeft() - getPaddingRight();
        final int childHeight = height - getPaddingTop() - getPaddingBottom();
        try {
            child.layout(childLeft, childTop, childLeft + childWidth, childTop + childHeight);

        } catch (Throwable r) {
        }

        if (headerContainer != null) {
            int headerWidth = headerContainer.getMeasuredWidth();
            int headerHeight = headerContainer.getMeasuredHeight();
            // Both indicators are centered horizontally with their top at currentOffsetTop, so a
            // relayout keeps the position set by moveHeaderBy.
            headerContainer.layout(width / 2 - headerWidth / 2, currentOffsetTop, width / 2
                    + headerWidth / 2, headerHeight + currentOffsetTop);
        }

        if (circleView != null) {
            int circleWidth = circleView.getMeasuredWidth();
            int circleHeight = circleView.getMeasuredHeight();
            circleView.layout(width / 2 - circleWidth / 2, currentOffsetTop,
                    width / 2 + circleWidth / 2, circleHeight + currentOffsetTop);
        }
    }

    /**
     * Set the drag distance the progress circle moves to
     *
     * @param animate   whether the circle is scaled while it moves
     * @param endTarget the end distance
     */
    public void setProgressViewEndTarget(boolean animate, int endTarget) {
        // Changes the travel and the refresh position only; distanceToTriggerSync keeps its
        // earlier value. There is no effect in header mode.
        if (useCustomHeader) {
            return;
        }
        totalDragDistance = endTarget;
        scale = animate;
        if (circleView != null) {
            circleView.invalidate();
        }
    }

    /**
     * Set the start offset and the end distance of the progress circle
     *
     * @param scale     whether the circle is scaled while it moves
     * @param start     the start offset
     * @param endTarget the end distance
     */
    public void setProgressViewOffset(boolean scale, int start, int endTarget) {
        // start becomes both the hidden and the current top, and useCustomOffset stops onMeasure
        // from overwriting it. For example, start -40 and end 160 give a travel of 200 in
        // moveSpinner and a refresh top of 160.
        if (useCustomHeader) {
            return;
        }
        this.scale = scale;
        circleView.setVisibility(View.GONE);
        circleView.invalidate();
        currentOffsetTop = start;
        targetOffset = start;
        totalDragDistance = endTarget;
        useCustomOffset = true;
    }

    /**
     * Scale of the indicator when the scale-down animation starts.
     */
    float startScale;
    private static final int MAX_ALPHA = 255;
    /**
     * The duration to animate alpha when the arrow is released
     */
    private static final int ALPHA_ANIMATION_DURATION = 300;
    /**
     * Milliseconds for the scale-down animations.
     */
    private static final int SCALE_DOWN_DURATION = 150;
    /**
     * Circle diameter in dp; setSize offers 56 dp as the larger option.
     */
    private static final int CIRCLE_DIAMETER = 40;
    /**
     * Default progress bar color
     */
    private static final int PROGRESS_BAR_COLOR = 0XFFFAFAFA;
    /**
     * 30% of full alpha: (int) 76.5 = 76.
     */
    private static final int STARTING_PROGRESS_ALPHA = (int) (.3f * MAX_ALPHA);
    /**
     * The drawable is drawn in 4 steps (every quarter) the max angle is only
     * .8 of the circle, this results in a region with no arrow drawn
     */
    private static final float MAX_PROGRESS_ANGLE = 0.8f;
    /**
     * Pull per pixel of finger travel; 1 means no damping before moveSpinner.
     */
    private static final float DRAG_RATE = 1f;
    /**
     * Blends from startScale toward a shrinking target, so the curve starts at the current scale
     * and ends at 0. From 1 at time 0.5 the scale is (0.5 - 1) * 0.5 + 1 = 0.75.
     */
    private class ScaleDownAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            float targetScale = 1 - interpolatedTime;
            float newScale = ((targetScale - startScale) * interpolatedTime + startScale);
            setAnimationProgress(newScale);
            return;
        }
    }

    private class RefreshStartAnimation extends Animation {
        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            // Holds the indicator at fromOffset, the refresh position set by setRefreshing.
            applyAnimatedOffset(LazSwipeRefreshLayout.this, 0, useCustomHeader);
            if (!useCustomHeader) {
                // Holds the circle at full size while its arrow shrinks away over the animation.
                setAnimationProgress(1);
                float strokeStart = (1f - interpolatedTime);
                progressDrawable.setArrowScale(strokeStart);
            }
        }
    }

    private RefreshStartAnimation startRefreshAnim;
    /**
     * Returns 0 in header mode; otherwise the circle's last measured height.
     */
    public int getProgressCircleDiameter() {
        return circleView != null ? circleView.getMeasuredHeight() : 0;
    }

    /**
     * Notify the widget that refresh state has changed. Do not call this when
     * refresh is triggered by a swipe gesture.
     *
     * @param refreshFlag Whether this widget should show the refresh progress.
     */
    public void setRefreshing(boolean refreshFlag) {
        if (refreshFlag && refreshing != refreshFlag) {
            // scale and show
            refreshing = refreshFlag;
            int endTarget = 0;
            if (!useCustomOffset) {
                // targetOffset is at most 0 here, so this matches animateToRefreshPosition's end;
                // for example, 200 + (-80) = 120.
                endTarget = (int) (totalDragDistance + targetOffset);
            } else {
                endTarget = (int) totalDragDistance;
            }
            moveHeaderBy(endTarget - currentOffsetTop);
            // RefreshStartAnimation holds the indicator at fromOffset.
            fromOffset = endTarget;
            notifyOnRefresh = false;
            View view;

            AnimationListener listener = animationListener;
            startRefreshAnim = new RefreshStartAnimation();
            startRefreshAnim.setDuration(animDuration);
            if (useCustomHeader) {
                view = headerContainer;
                view.setVisibility(VISIBLE);
                if (listener != null) {
                    headerContainer.setListener(listener);
                }
                headerContainer.clearAnimation();
            } else {
                view = circleView;
                view.setVisibility(View.VISIBLE);
                progressDrawable.setAlpha(MAX_ALPHA);
                if (listener != null) {
                    circleView.setAnimationListener(listener);
                }
                circleView.clearAnimation();
            }
            view.startAnimation(startRefreshAnim);
        } else {
            setRefreshingInternal(refreshFlag, false /* notify */);
        }
    }

    /**
     * True while the content can still scroll toward its top; target must already be resolved.
     */
    public boolean canChildScrollUp() {
        return target.canScrollVertically(-1);
    }

    /**
     * Replace the content of the header container.
     */
    public void setHeaderView(View headerView) {
        // Ignored in circle mode. Replaces all header content with the view, sized to screen width
        // by 50 dp and aligned to the container's bottom. It then marks the content as custom, so
        // loading start and stop calls are skipped.
        if (headerView == null) {
            return;
        }
        if (headerContainer == null) {
            return;
        }
        headerContainer.removeAllViews();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(headerWidth, headerHeight);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        headerContainer.addView(headerView, params);

        defaultHeaderContent = false;
    }

    public void setClipTop(int top) {
        clipTop = top;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // Clips this view's own drawing so nothing above clipTop is drawn; the rectangle is
        // allocated once and reused between frames.
        if (clipTop > 0) {
            if (clipRect == null) {
                clipRect = new Rect();
            }
            getDrawingRect(clipRect);
            clipRect.top = clipTop;
            canvas.clipRect(clipRect);
        }
        super.onDraw(canvas);
    }

    public boolean isChildAtTop(){
        // Both the content's own scroll and the externally set reachTopEdge must report the top;
        // target must already be resolved.
        return reachTopEdge && !target.canScrollVertically(-1);
    }

    /** Whether a list nested in the content is at its top (true unless a nested list says not). */
    private boolean reachTopEdge = true;

    public void setReachTopEdge(boolean reachTopEdge) {
        this.reachTopEdge = reachTopEdge;
    }

    public void setPullRefreshEnable(boolean pullRefreshEnabled) {
        // While false, no direct-touch pull starts; the nested-scroll path does not consult this
        // flag.
        this.pullRefreshEnabled = pullRefreshEnabled;
    }

    public boolean getPullRefreshEnable(){
        return pullRefreshEnabled;
    }

    public void setKeepRefreshPosition(boolean keepRefreshPosition) {
        this.keepRefreshPosition = keepRefreshPosition;
    }

    /**
     * Set the size of the progress circle.
     *
     * @param size 0 for the large circle, 1 for the default one
     */
    public void setSize(int size) {
        // Any other size is ignored. The new diameter takes effect at the next measure; for
        // example, size 0 at density 2 gives 112 px.
        if (size != 0 && size != 1) {
            return;
        }
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float diameter = size == 0 ? 56 : CIRCLE_DIAMETER;
        circleHeight = circleWidth = (int) (metrics.density * diameter);
        if (circleView != null) {
            circleView.setImageDrawable(null);
            progressDrawable.updateSizes(size);
            circleView.setImageDrawable(progressDrawable);
        }
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        // This layout is also a nested-scroll child. These overrides delegate to the child helper,
        // passing the touch type 0 where a type is taken.
        nestedScrollingChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public final boolean isNestedScrollingEnabled() {
        return nestedScrollingChildHelper.isNestedScrollingEnabled();
    }

    @Override
    public final boolean startNestedScroll(int axes) {
        return nestedScrollingChildHelper.startNestedScroll(axes, 0);
    }

    @Override
    public final void stopNestedScroll() {
        nestedScrollingChildHelper.stopNestedScroll(0);
    }

    @Override
    public final boolean hasNestedScrollingParent() {
        return nestedScrollingChildHelper.hasNestedScrollingParent(0);
    }

    @Override
    public final boolean dispatchNestedScroll(int dxConsumed, int dyConsumed, int dxUnconsumed,
                                        int dyUnconsumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedScroll(dxConsumed, dyConsumed,
                dxUnconsumed, dyUnconsumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedPreScroll(int dx, int dy, int[] consumed, int[] offsetInWindow) {
        return nestedScrollingChildHelper.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow);
    }

    @Override
    public final boolean dispatchNestedFling(float velocityX, float velocityY, boolean consumed) {
        return nestedScrollingChildHelper.dispatchNestedFling(velocityX, velocityY, consumed);
    }

    @Override
    public final boolean dispatchNestedPreFling(float velocityX, float velocityY) {
        return nestedScrollingChildHelper.dispatchNestedPreFling(velocityX, velocityY);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            if (refreshing && useCustomHeader) {
                handleHeaderTouch(ev);
            }
            return super.dispatchTouchEvent(ev);
        } catch (Throwable ex) {
            return false;
        }

    }
}
