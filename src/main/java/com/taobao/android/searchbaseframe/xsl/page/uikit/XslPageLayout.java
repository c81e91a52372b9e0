/*
 * Places transWrapper, topWrapper, tabWrapper and viewPager at tracked vertical offsets and slides
 * the last three on vertical nested scrolls, so the tab strip travels between minHeight (the
 * bottom of transWrapper) and maxHeight before the current list scrolls. onMeasure caches child
 * heights and, when one changes, rebuilds the range and offsets from pinState; consumeScroll moves
 * children with offsetTopAndBottom and keeps the offset fields in step for later layouts. Lists
 * registered per tab index let it check whether the current list is at its top, forward leftover
 * scroll to it and reset the others. Position changes go to OnOffsetChangedCallback, skipping
 * repeats.
 */
package com.taobao.android.searchbaseframe.xsl.page.uikit;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.view.NestedScrollingParent2;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.taobao.android.searchbaseframe.business.srp.list.uikit.PartnerRecyclerView;
import com.taobao.android.searchbaseframe.uikit.syncscroll.ShrinkNestedScrollView;
import com.taobao.android.searchbaseframe.xsl.page.rtl.RtlViewPager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

public class XslPageLayout extends FrameLayout implements NestedScrollingParent2 {
    /**
     * Source-only marker for ints holding a PIN_TAB_* value; it lists no allowed values itself.
     */
    @Retention(value = RetentionPolicy.SOURCE)
    public @interface XSL_PIN_STATE { }

    /**
     * PIN_TAB_TOP means tabOffset equals maxHeight, PIN_TAB_BOTTOM means it equals minHeight, and
     * PIN_TAB_MID is anything between; updatePinState derives the state from tabOffset after each
     * scroll.
     */
    static final int PIN_TAB_BOTTOM = 2;
    static final int PIN_TAB_MID = 1;
    static final int PIN_TAB_TOP = 0;

    /**
     * Indexes match the constructor's add order; onLayout maps each index to its offset field, so
     * reordering the addView calls would place children at the wrong offsets.
     */
    private static final int CHILD_TRANSFORM = 0;
    private static final int CHILD_TAB_1 = 2;
    private static final int CHILD_TOP = 1;
    private static final int CHILD_VP = 3;

    /**
     * Receives only onPageSelected, forwarded by PageChangeForwarder; null means no listener.
     */
    ViewPager.OnPageChangeListener pageChangeListener;
    /**
     * Scratch list refilled by each onMeasure with the children that get a second, exact measure
     * pass.
     */
    private final ArrayList<View> matchParentViews = new ArrayList<>(1);
    /**
     * Requested transWrapper height; the offset math uses the measured transWrapperHeight, which
     * catches up on the next measure.
     */
    private int transHeight = 0;
    /**
     * Heights from the last measure; onMeasure compares new measurements against them and clears
     * offsetsValid when any differs.
     */
    private int transWrapperHeight;
    private int topWrapperHeight;
    private int tabWrapperHeight;
    private int viewPagerHeight;

    /**
     * Starts false so the first measure builds the offsets; cleared again by any child height
     * change.
     */
    private boolean offsetsValid = false;
    // base starts from top
    private int maxHeight;
    // base starts from top
    private int minHeight;
    // base starts from top
    private int topOffset;
    // base starts from top
    private int tabOffset;
    // base starts from top
    private int bottomOffset;

    /**
     * Decides how onMeasure re-places the offsets after a height change, so a collapsed layout
     * stays collapsed and an expanded one stays expanded.
     */
    @XSL_PIN_STATE
    private int pinState = PIN_TAB_TOP;
    private OnOffsetChangedCallback offsetCallback;
    private ShrinkNestedScrollView transWrapper;
    private ShrinkNestedScrollView topWrapper;
    private ShrinkNestedScrollView tabWrapper;
    private RtlViewPager viewPager;
    /**
     * Values last sent to offsetCallback; dispatchOffsetChanged skips the call when every current
     * value equals these.
     */
    private int lastTransWrapperHeight;
    private int lastTopWrapperHeight;
    private int lastTabWrapperHeight;
    private int lastViewPagerHeight;
    private int lastTopOffset;
    private int lastTabOffset;
    private int lastBottomOffset;
    private int lastScrollOffset;
    @XSL_PIN_STATE
    private int lastPinState = PIN_TAB_TOP;

    /**
     * Lists keyed by tab index; currentList is whichever one setCurrent picked and stays null for
     * an unregistered index.
     */
    private final SparseArray<PartnerRecyclerView> recyclerViews = new SparseArray<>();
    @Nullable
    private PartnerRecyclerView currentList = null;

    public XslPageLayout(Activity activity) {
        super(activity, null, 0);
        final Context context = getContext();

        transWrapper = new ShrinkNestedScrollView(context);
        topWrapper = new ShrinkNestedScrollView(context);
        tabWrapper = new ShrinkNestedScrollView(context);
        viewPager = new RtlViewPager(context);

        // Children must be added in CHILD_* order.
        // transWrapper is 0 high until setTransHeight is called.
        addView(transWrapper, LayoutParams.MATCH_PARENT, transHeight);
        addView(topWrapper, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(tabWrapper, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        addView(viewPager, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        // With splitting off, later fingers go to the child that took the first one instead of to
        // another child.
        setMotionEventSplittingEnabled(false);

        // One offscreen page on each side keeps neighbouring lists attached, which
        // scrollOthersToTop and setCurrentItem check before scrolling a list.
        viewPager.setOffscreenPageLimit(1);
        viewPager.addOnPageChangeListener(new PageChangeForwarder(this));
    }

    /**
     * Moves tabWrapper and viewPager by -dy, clamped so tabOffset stays within
     * minHeight..maxHeight, moves topWrapper within its own range and refreshes pinState. Example:
     * transWrapper 100, topWrapper 300 and tabWrapper 50 give a range of 100..300 with the tab at
     * 300 and the top at 0. A dy of 80 puts the tab at 220, the pager at 270 and the top at -80,
     * and returns 80. A dy of 500 stops the tab at 100 and the top at -200, and returns 200.
     */
    private int consumeScroll(int dy) {
        if (dy == 0) {
            return 0;
        }

        final int originTab = tabOffset;
        int targetTab = originTab - dy;
        //noinspection ConstantConditions
        targetTab = targetTab >= minHeight ? (targetTab <= maxHeight ? targetTab : maxHeight) : minHeight;

        final int tabDis = originTab - targetTab;
        offsetTab(-tabDis);
        offsetBottom(-tabDis);

        final int originTop = topOffset;
        int targetTop = originTop - dy;
        final int topMax = transWrapperHeight - topWrapperHeight;
        // topWrapper stays between topMax and 0. When transWrapper is the taller one, topMax is
        // positive and topWrapper is held there. When topWrapper is the taller one, this range and
        // the tab range both span topWrapperHeight - transWrapperHeight, so the two move together.
        targetTop = (topMax <= 0 && targetTop >= topMax) ? (targetTop <= 0 ? targetTop : 0) : topMax;

        final int topDis = originTop - targetTop;
        offsetTop(-topDis);

        updatePinState();
        // Only the tab distance counts as consumed; a zero return tells onNestedScroll that the
        // wrappers could not move.
        return tabDis;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev) {
        // Each new touch stops any running non-touch nested scroll; returning false leaves every
        // event to the children.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            stopAllNestedScroll();
        }
        return false;
    }

    /**
     * Centres each child horizontally like FrameLayout but takes its top from the offset fields,
     * so positions set by consumeScroll survive a relayout.
     */
    @Override
    protected final void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();

        final int parentLeft = getPaddingLeftWithForeground();
        final int parentRight = r - l - getPaddingRightWithForeground();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft = parentLeft + (parentRight - parentLeft - width) / 2 + lp.leftMargin
                        - lp.rightMargin;
                final int childTop;
                switch (i) {
                    case CHILD_TRANSFORM:
                        childTop = 0;
                        break;
                    case CHILD_TAB_1:
                        childTop = tabOffset;
                        break;
                    case CHILD_TOP:
                        childTop = topOffset;
                        break;
                    case CHILD_VP:
                        childTop = bottomOffset;
                        break;
                    default:
                        // Any child past index 3 that is not GONE makes layout throw here.
                        throw new IllegalStateException("You can't add view to XslPageLayout");
                }

                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
    }

    /**
     * Two-pass measure in the manner of FrameLayout, except that topWrapper is measured at its
     * full content height and viewPager is always re-measured to an exact height. Afterwards the
     * cached heights decide whether the offsets must be rebuilt.
     */
    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int count = getChildCount();

        final boolean measureMatchParentChildren =
                MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY ||
                        MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY;
        matchParentViews.clear();

        int maxWidth = 0;
        int maxHeight = 0;
        int childState = 0;

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();
                // UNSPECIFIED lets topWrapper report its full content height even when it is
                // taller than this layout; maxHeight and the scroll range depend on that height.
                measureChildWithMargins(child, widthMeasureSpec, 0, child == topWrapper ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED) : heightMeasureSpec, 0);
                maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
                maxHeight = Math.max(maxHeight, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
                childState = combineMeasuredStates(childState, child.getMeasuredState());
                // viewPager joins the second pass even when this layout is measured exactly, so
                // its height can be derived from the other children.
                if (child == viewPager || measureMatchParentChildren
                        && (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT)) {
                    matchParentViews.add(child);
                }
            }
        }

        // Check against our minimum height and width
        maxHeight = Math.max(maxHeight + getPaddingTopWithForeground() + getPaddingBottomWithForeground(), getSuggestedMinimumHeight());
        maxWidth = Math.max(maxWidth + getPaddingLeftWithForeground() + getPaddingRightWithForeground(), getSuggestedMinimumWidth());

        // Check against our foreground's minimum height and width
        final Drawable drawable = getForeground();
        if (drawable != null) {
            maxHeight = Math.max(maxHeight, drawable.getMinimumHeight());
            maxWidth = Math.max(maxWidth, drawable.getMinimumWidth());
        }
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

        int matchParentCount = matchParentViews.size();
        if (matchParentCount >= 1) {
            for (int i = 0; i < matchParentCount; i++) {
                final View child = matchParentViews.get(i);
                final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

                final int childWidthMeasureSpec;
                if (lp.width == LayoutParams.MATCH_PARENT) {
                    final int width = Math.max(0, getMeasuredWidth() - getPaddingLeftWithForeground() - getPaddingRightWithForeground() - lp.leftMargin - lp.rightMargin);
                    childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
                } else {
                    childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeftWithForeground() + getPaddingRightWithForeground() + lp.leftMargin + lp.rightMargin, lp.width);
                }

                final int childHeightMeasureSpec;
                if (child == viewPager) {
                    // The pager fills what is left under transWrapper and tabWrapper, e.g. 1000 -
                    // 100 - 50 = 850, which matches the space below the tab when it rests at
                    // minHeight; padding is not subtracted here.
                    final int height = getMeasuredHeight() - transWrapper.getMeasuredHeight() - tabWrapper.getMeasuredHeight();
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                } else if (lp.height == LayoutParams.MATCH_PARENT) {
                    final int height = Math.max(0, getMeasuredHeight() - getPaddingTopWithForeground() - getPaddingBottomWithForeground() - lp.topMargin - lp.bottomMargin);
                    childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
                } else {
                    childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec, getPaddingTopWithForeground() + getPaddingBottomWithForeground() + lp.topMargin + lp.bottomMargin, lp.height);
                }

                child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
            }
        }

        if (transWrapperHeight != transWrapper.getMeasuredHeight()) {
            transWrapperHeight = transWrapper.getMeasuredHeight();
            offsetsValid = false;
        }
        if (topWrapperHeight != topWrapper.getMeasuredHeight()) {
            topWrapperHeight = topWrapper.getMeasuredHeight();
            offsetsValid = false;
        }
        if (tabWrapperHeight != tabWrapper.getMeasuredHeight()) {
            tabWrapperHeight = tabWrapper.getMeasuredHeight();
            offsetsValid = false;
        }
        if (viewPagerHeight != viewPager.getMeasuredHeight()) {
            viewPagerHeight = viewPager.getMeasuredHeight();
            offsetsValid = false;
        }

        if (!offsetsValid) {
            // The tab ranges from the bottom of transWrapper (minHeight) to the taller wrapper's
            // height (maxHeight); if topWrapper is the shorter one, both bounds are equal and the
            // tab cannot move.
            this.maxHeight = Math.max(transWrapperHeight, topWrapperHeight);

            minHeight = transWrapperHeight;
            offsetsValid = true;
            // Expanded stays at maxHeight, collapsed stays at minHeight, and a middle position
            // keeps its tabOffset clamped into the new range. In every case topWrapper sits
            // directly above the tab and viewPager directly below it.
            switch (pinState) {
                case PIN_TAB_TOP:
                    topOffset = this.maxHeight - topWrapperHeight;
                    tabOffset = this.maxHeight;
                    bottomOffset = this.maxHeight + tabWrapperHeight;
                    break;
                case PIN_TAB_MID:
                    tabOffset = tabOffset < minHeight ? minHeight : (tabOffset > this.maxHeight ? this.maxHeight : tabOffset);
                    topOffset = tabOffset - topWrapperHeight;
                    bottomOffset = tabOffset + tabWrapperHeight;
                    break;
                case PIN_TAB_BOTTOM:
                default:
                    tabOffset = minHeight;
                    topOffset = minHeight - topWrapperHeight;
                    bottomOffset = minHeight + tabWrapperHeight;
                    break;
            }

            dispatchOffsetChanged();
        }
    }

    /**
     * These helpers return the plain padding; no foreground inset is added.
     */
    private int getPaddingBottomWithForeground() {
        return getPaddingBottom();
    }

    private int getPaddingLeftWithForeground() {
        return getPaddingLeft();
    }

    private int getPaddingRightWithForeground() {
        return getPaddingRight();
    }

    private int getPaddingTopWithForeground() {
        return getPaddingTop();
    }

    // nested pre-scroll: move the headers before the target list scrolls
    @Override
    public final void onNestedPreScroll(@NonNull View target, int dx, int dy, @Nullable int[] consumed, int type) {
        // A positive dy (content moving up) collapses the wrappers first and leaves the rest to
        // the list. A downward scroll expands them only when there is no current list or it is
        // already at its top; otherwise the list scrolls first and only the reported scroll offset
        // is refreshed.
        if (dy > 0) {
            consumed[1] = consumeScroll(dy);
        } else {
            final PartnerRecyclerView current = currentList;
            if (current == null || !current.canScrollVertically(-1)) {
                consumed[1] = consumeScroll(dy);
            } else {
                dispatchOffsetChanged();
            }
        }
    }

    // nested scroll: hand the unconsumed distance to the current list or the headers
    @Override
    public final void onNestedScroll(@NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        // When the gesture came from another view and the current list can still scroll up, the
        // leftover distance scrolls that list. Otherwise the wrappers take it.
        final PartnerRecyclerView current = currentList;
        if (current != null && target != current &&
                current.canScrollVertically(-1) && current.isAttachedToWindow()) {
            current.scrollBy(0, dyUnconsumed);
        } else if (consumeScroll(dyUnconsumed) == 0 && dyConsumed == 0 && current != null) {
            // try to stop fling instead of continue to scroll if we can't consume any scrollY.
            current.stopScroll();
        }
    }

    // start of a nested scroll: accept only vertical scrolling
    @Override
    public final boolean onStartNestedScroll(@NonNull View child, @NonNull View target, int nestedScrollAxes, int type) {
        // Only a purely vertical axis mask is accepted; a mask with both axes fails the equality.
        return nestedScrollAxes == SCROLL_AXIS_VERTICAL;
    }

    @Override
    public final void onNestedScrollAccepted(@NonNull View child, @NonNull View target, int axes, int type) {
        // do nothing
    }

    @Override
    public final void onStopNestedScroll(@NonNull View target, int type) {
        // do nothing
    }

    @Override
    public final boolean onNestedFling(@NonNull View target, float velocityX, float velocityY, boolean consumed) {
        // If the platform ViewGroup lacks this method, the NoSuchMethodError is caught and the
        // fling is reported as not handled.
        try {
            return super.onNestedFling(target, velocityX, velocityY, consumed);
        } catch (NoSuchMethodError error) {
            this.toString();
            return false;
        }
    }

    @Override
    public final boolean onNestedPreFling(@NonNull View target, float velocityX, float velocityY) {
        // Same fallback as onNestedFling.
        try {
            return super.onNestedPreFling(target, velocityX, velocityY);
        } catch (NoSuchMethodError error) {
            this.toString();
            return false;
        }
    }

    /**
     * Runs on each ACTION_DOWN; the current list is included only when one is set.
     */
    private void stopAllNestedScroll() {
        // 1: non-touch (fling) scroll type
        topWrapper.stopNestedScroll(1);
        tabWrapper.stopNestedScroll(1);
        transWrapper.stopNestedScroll(1);
        final RecyclerView currentList = this.currentList;
        if (currentList != null) {
            currentList.stopNestedScroll(1);
        }
    }

    /**
     * minHeight is tested first, so when both bounds are equal the state is PIN_TAB_BOTTOM.
     */
    private void updatePinState() {
        pinState = tabOffset == minHeight ? PIN_TAB_BOTTOM :
                tabOffset == maxHeight ? PIN_TAB_TOP : PIN_TAB_MID;
        dispatchOffsetChanged();
    }

    /**
     * The cast fails for any list that is not a PartnerRecyclerView; a repeated tabIndex replaces
     * the earlier list without touching currentList.
     */
    public final void registerRecyclerView(RecyclerView recyclerView, int tabIndex) {
        recyclerViews.put(tabIndex, (PartnerRecyclerView) recyclerView);
    }

    /**
     * x is tabOffset - maxHeight, which is 0 when expanded and negative as the tab rises; y adds
     * the current list's total scroll to -x. Example: with a range of 100..300, a tab at 220 and a
     * list scrolled 500, x = -80 and y = 580; with no current list, y is just 80.
     */
    public final void dispatchOffsetChanged() {
        if (offsetCallback == null) {
            return;
        }

        final int x = tabOffset - maxHeight;
        final int y;
        final PartnerRecyclerView current = currentList;
        if (current != null) {
            y = current.getTotalScrollOffset() - x;
        } else {
            y = -x;
        }

        final int transWrapperHeight = this.transWrapperHeight;
        // x is not compared directly, but it follows from tabOffset and the heights, which are.
        if (transWrapperHeight == lastTransWrapperHeight &&
                topOffset == lastTopOffset &&
                topWrapperHeight == lastTopWrapperHeight &&
                tabOffset == lastTabOffset &&
                tabWrapperHeight == lastTabWrapperHeight &&
                bottomOffset == lastBottomOffset &&
                viewPagerHeight == lastViewPagerHeight &&
                pinState == lastPinState &&
                lastScrollOffset == y) {
            return;
        }
        lastTransWrapperHeight = transWrapperHeight;
        final int finalLastTopOffset = lastTopOffset = topOffset;
        final int finalLastTopWrapperHeight = lastTopWrapperHeight = topWrapperHeight;
        final int finalLastTabOffset = lastTabOffset = tabOffset;
        final int finalLastTabWrapperHeight = lastTabWrapperHeight = tabWrapperHeight;
        final int finalLastBottomOffset = lastBottomOffset = bottomOffset;
        final int finalLastViewPagerHeight = lastViewPagerHeight = viewPagerHeight;
        final int finalLastPinState = lastPinState = pinState;
        final int finalLastScrollOffset = lastScrollOffset = y;
        final int finalTransWrapperHeight = transWrapperHeight;
        offsetCallback.onOffsetChanged(
                x,
                finalLastScrollOffset,
                finalTransWrapperHeight,
                finalLastTopOffset,
                finalLastTopWrapperHeight,
                finalLastTabOffset,
                finalLastTabWrapperHeight,
                finalLastBottomOffset,
                finalLastViewPagerHeight,
                finalLastPinState);
    }

    /**
     * Moves viewPager without a layout pass and records the move in bottomOffset so onLayout keeps
     * it there; unlike consumeScroll, it neither updates pinState nor notifies the callback.
     */
    public final void offsetBottom(int dy) {
        if (dy != 0) {
            ViewCompat.offsetTopAndBottom(viewPager, dy);
            // onScrollChanged gets identical old and new values because this layout's own scroll
            // is unchanged; only a child moved.
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            bottomOffset += dy;
        }
    }

    /**
     * Same as offsetBottom, for tabWrapper and tabOffset.
     */
    public final void offsetTab(int dy) {
        if (dy != 0) {
            ViewCompat.offsetTopAndBottom(tabWrapper, dy);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            tabOffset += dy;
        }
    }

    /**
     * Same as offsetBottom, for topWrapper and topOffset.
     */
    public final void offsetTop(int dy) {
        if (dy != 0) {
            ViewCompat.offsetTopAndBottom(topWrapper, dy);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            topOffset += dy;
        }
    }

    /**
     * Each attached list other than the current one stops its fling and is scrolled up by
     * Integer.MAX_VALUE, which takes it to its top; detached lists keep their position.
     */
    public final void scrollOthersToTop() {
        for (int i = 0; i < recyclerViews.size(); i++) {
            final PartnerRecyclerView tmp = recyclerViews.valueAt(i);
            if (tmp == currentList || !tmp.isAttachedToWindow()) {
                // recyclerView is the currentList, or it's out of window.
                continue;
            }
            tmp.stopScroll();
            tmp.scrollBy(0, -Integer.MAX_VALUE);
        }
    }

    // bottomOffset(Y) to top, up-direction is negative.
    public int getBottomOffset() {
        return bottomOffset;
    }

    @Nullable
    public OnOffsetChangedCallback getCallback() {
        return offsetCallback;
    }

    @XSL_PIN_STATE
    public int getPinState() {
        return pinState;
    }

    /**
     * Uses the laid-out height, which may differ from tabWrapperHeight between a measure and the
     * layout that follows it.
     */
    public int getTabHeight() {
        return tabWrapper.getHeight();
    }

    public ShrinkNestedScrollView getTabWrapper() {
        return tabWrapper;
    }

    public int getTopHeight() {
        return topWrapper.getHeight();
    }

    public ShrinkNestedScrollView getTopWrapper() {
        return topWrapper;
    }

    public int getTransHeight() {
        return transHeight;
    }

    public ShrinkNestedScrollView getTransWrapper() {
        return transWrapper;
    }

    public RtlViewPager getViewPager() {
        return viewPager;
    }

    public int getViewPagerHeight() {
        return viewPager.getHeight();
    }

    /**
     * Absolute counterpart of offsetBottom that moves viewPager by the difference to the requested
     * offset; setTabOffset and setTopOffset do the same for their wrappers.
     */
    public void setBottomOffset(int bottomOffset) {
        final int dy = bottomOffset - this.bottomOffset;
        if (dy != 0) {
            ViewCompat.offsetTopAndBottom(viewPager, dy);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.bottomOffset = bottomOffset;
        }
    }

    public void setCallback(OnOffsetChangedCallback dimensionCallback) {
        this.offsetCallback = dimensionCallback;
    }

    /**
     * An unregistered index leaves currentList null; dispatching right away makes y reflect the
     * newly chosen list.
     */
    public void setCurrent(int index) {
        currentList = recyclerViews.get(index);
        dispatchOffsetChanged();
    }

    /**
     * Unless the wrappers are collapsed, the target list is reset to its top before the switch, so
     * it shows its start under the expanded wrappers.
     */
    public void setCurrentItem(int item, boolean smoothScroll) {
        if (getPinState() != PIN_TAB_BOTTOM) {
            final RecyclerView recyclerView = recyclerViews.get(item);
            if (recyclerView != null && recyclerView.isAttachedToWindow()) {
                // scroll the target list to top.
                recyclerView.scrollBy(0, -Integer.MAX_VALUE);
            }
        }
        viewPager.setCurrentItem(item, smoothScroll);
    }

    public void setTabBackground(int backgroundColor) {
        tabWrapper.setBackgroundColor(backgroundColor);
    }

    public void setTabOffset(int tabOffset) {
        final int dy = tabOffset - this.tabOffset;
        if (dy != 0) {
            ViewCompat.offsetTopAndBottom(tabWrapper, dy);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.tabOffset = tabOffset;
        }
    }

    public void setTopBackground(int backgroundColor) {
        topWrapper.setBackgroundColor(backgroundColor);
    }

    public void setTopOffset(int topOffset) {
        final int dy = topOffset - this.topOffset;
        if (dy != 0) {
            ViewCompat.offsetTopAndBottom(topWrapper, dy);
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
            this.topOffset = topOffset;
        }
    }

    public void setTopPaddings(int paddingTop, int paddingBottom) {
        topWrapper.setPadding(0, paddingTop, 0, paddingBottom);
    }

    /**
     * Setting the layout params requests a new layout; the next onMeasure sees the new measured
     * height, rebuilds the offsets and notifies the callback.
     */
    public void setTransHeight(int transHeight) {
        this.transHeight = transHeight;
        transWrapper.getLayoutParams().height = this.transHeight;
        transWrapper.setLayoutParams(transWrapper.getLayoutParams());
    }

    public void setVPCallback(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    /**
     * Receives x and y from dispatchOffsetChanged first, then each child's height and offset in
     * stacking order, then the pin state.
     */
    public interface OnOffsetChangedCallback {
        void onOffsetChanged(int offset, int scrollOffset, int transWrapperHeight, int topOffset, int topWrapperHeight, int tabOffset, int tabWrapperHeight, int bottomOffset, int viewPagerHeight, int state);
    }
}
