/*
 * A frame layout that keeps a previous, current and next card view around the current position,
 * taken from an Adapter and moved by a swipe gesture detector. setAdapter registers a
 * LayoutObserver, so every notifyDataChanged rebuilds the children through layoutCards. advance
 * changes currentPosition, lets shiftCards drop one child and create one new child instead of
 * rebuilding, and then informs position listeners. Touch events go to a lazily created
 * SwipeGestureDetector whose origin is reset on each layout, while touch start, touch end and data
 * updates are forwarded to the holder at the current position.
 */
package com.alvavia.android.homepage.explore.stack;

import android.content.Context;
import android.database.Observable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvavia.android.homepage.second.viewholder.BaseCardViewHolder;
import com.alvavia.android.homepage.second.viewholder.style.NewContentViewHolder;

import java.util.ArrayList;
import java.util.Iterator;

public class StackCardsView extends FrameLayout {

    /**
     * Fresh params for each added card. layoutCards builds an identical set inline for the
     * previous card.
     */
    private static LayoutParams createDefaultLayoutParams() {
        LayoutParams lp = new LayoutParams();
        lp.swipeDirection = 15;
        lp.dismissDirection = 15;
        lp.fastDismissAllowed = false;
        lp.maxRotation = 8f;
        return lp;
    }

    private SwipeGestureDetector gestureDetector;
    /**
     * Adapter index of the front card. advance moves it by one, and layoutCards and shiftCards
     * derive the positions to create from it.
     */
    private int currentPosition = 0;
    /**
     * Caps how many cards layoutCards creates at position 0, so a one-item adapter gets only the
     * current card.
     */
    private int maxVisible = 3;
    @Nullable
    private View currentView;
    @Nullable
    private View nextView;
    @Nullable
    private View previousView;
    private float swipeThresholdRatio = 0.4f;
    /**
     * Cached value. Zero means not yet computed; see getDismissDistance.
     */
    private float dismissDistance;
    private Adapter adapter;
    private LayoutObserver dataObserver;
    private ArrayList listeners;
    // 1: moved on to the next card, 0: moved back to the previous card
    private int lastDirection = -1;
    private int paddingLeft = 0;
    private int paddingTop = 0;

    public StackCardsView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs, 0);
        // Needed for getChildDrawingOrder below, which reverses the draw order of the children.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    public final void addView(View child) {
        // Cards enter only through layoutCards and shiftCards. These public overloads throw so
        // outside code cannot add or clear children behind the tracked previous, current and next
        // references.
        throw new UnsupportedOperationException("addView(View) is not supported");
    }

    @Override
    public final void removeAllViews() {
        throw new UnsupportedOperationException("removeAllViews() is not supported");
    }

    @Override
    public final void addView(View child, int index) {
        throw new UnsupportedOperationException("addView(View, int) is not supported");
    }

    /**
     * A listener that is already registered is ignored, so each listener is called once per
     * advance.
     */
    public final void addPositionListener(StackCardsView.PositionListener listener) {
        if (listeners == null) {
            listeners = new ArrayList();
        } else if (listeners.contains(listener)) {
            return;
        }

        listeners.add(listener);
    }

    /**
     * Rebuilds all children for the current position. At position 0 it creates the current card
     * and, when Math.min(count, maxVisible) is above 1, the next card (count 1 gives numberToAdd 1
     * and no next card). At a later position it creates the previous, current and next cards and
     * parks the previous one off screen to the left.
     */
    private void layoutCards() {
        int total = adapter == null ? 0 : adapter.getCount();
        // Children are removed without a layout pass; the single requestLayout at the end covers
        // the whole rebuild.
        removeAllViewsInLayout();
        if (total != 0) {
            int numberToAdd = Math.min(total, maxVisible);
            if (currentPosition == 0) {
                int nextPos = currentPosition + 1;
                currentView = adapter.createView(currentPosition, this);
                addViewInLayout(currentView, -1, createDefaultLayoutParams(), true);
                adapter.bindView(currentPosition);
                if (adapter != null && currentPosition < adapter.getCount() && currentPosition >= 0) {
                    // Only the front card receives onAttach, and only on the position-0 path.
                    if (adapter.getViewHolder(currentPosition) instanceof BaseCardViewHolder) {
                        BaseCardViewHolder holder = (BaseCardViewHolder) adapter.getViewHolder(currentPosition);
                        holder.onAttach();
                    }
                }

                // nextPos is 1 here, so a next card is created only when at least two cards are to
                // be shown.
                if (nextPos < numberToAdd) {
                    nextView = adapter.createView(nextPos, this);
                    addViewInLayout(nextView, -1, createDefaultLayoutParams(), true);
                    adapter.bindView(nextPos);
                }
            } else if (currentPosition > 0) {
                int prevPos = currentPosition - 1;
                int nextPos = currentPosition + 1;

                previousView = adapter.createView(prevPos, this);
                LayoutParams lp0 = new LayoutParams();
                lp0.swipeDirection = 15;
                lp0.dismissDirection = 15;
                lp0.fastDismissAllowed = false;
                lp0.maxRotation = 8f;
                addViewInLayout(previousView, -1, lp0, true);
                //初始位置
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // previousView was the first child added after removeAllViewsInLayout, so child 0
                // is the same view. For example, width 1080 and right padding 24 give x = -1056.
                View previousView = getChildAt(0);
                previousView.setX(-screenWidth + getPaddingRight());

                currentView = adapter.createView(currentPosition, this);
                addViewInLayout(currentView, -1, createDefaultLayoutParams(), true);

                nextView = adapter.createView(nextPos, this);
                addViewInLayout(nextView, -1, createDefaultLayoutParams(), true);

                // All three cards are bound only after all three are attached.
                adapter.bindView(prevPos);
                adapter.bindView(currentPosition);
                adapter.bindView(nextPos);

            }
        }
        //requestLayout() function is used to force the component. It marks the component that is invalid
        //and then board will rearrange those controls that are marked and force re-rendering
        requestLayout();
    }

    /**
     * Updates the three references after advance instead of rebuilding. Forward (1) drops the old
     * previous card, shifts current and next back, and creates the card after the new front. Back
     * (0) drops the old next card and creates the card before the new front, or leaves previous
     * null at position 0.
     */
    private void shiftCards() {
        int total = adapter == null ? 0 : adapter.getCount();
        if (lastDirection == 1) {
            removeView(previousView);
            previousView = currentView;
            currentView = nextView;
            int newBottomIndex = currentPosition + 1;
            // advance has already incremented currentPosition, so this is the card one past the
            // new front card.
            nextView = adapter.createView(newBottomIndex, this);
            addViewInLayout(nextView, -1, createDefaultLayoutParams(), true);
            adapter.bindView(newBottomIndex);
            // A forward move resets all elevations to 0, so overlap is decided by the child
            // drawing order alone.
            if (previousView != null) {
                previousView.setElevation(0);
            }
            if (currentView != null) {
                currentView.setElevation(0);
            }
            if (nextView != null) {
                nextView.setElevation(0);
            }
        } else if (lastDirection == 0) {
            removeView(nextView);
            nextView = currentView;
            currentView = previousView;
            int newBottomIndex = currentPosition - 1;
            if (newBottomIndex >= 0) {
                previousView = adapter.createView(newBottomIndex, this);
                // This two-argument overload is not one of the overridden ones, so it adds the
                // view normally.
                addView(previousView, createDefaultLayoutParams());
                //初始位置
                DisplayMetrics dm = getResources().getDisplayMetrics();
                int screenWidth = dm.widthPixels;
                // Unlike layoutCards, this ignores padding, so x is exactly minus the screen
                // width.
                previousView.setX(-screenWidth);
                adapter.bindView(newBottomIndex);
            } else {
                previousView = null;
            }
            //升高且保证前一张视图在上面显示
            if (previousView != null) {
                // Z takes precedence over the custom drawing order, so 100, 50 and 0 put previous,
                // current and next from top to bottom whatever their child indexes.
                previousView.setElevation(100);
            }
            if (currentView != null) {
                currentView.setElevation(50);
            }
            if (nextView != null) {
                nextView.setElevation(0);
            }
        }
        requestLayout();
    }

    public interface PositionListener {
        void onPositionChanged(int index);
    }

    public abstract static class AdapterObserver {
        public void onChanged() {
        }
    }

    /**
     * Walks from last to first, so an observer that unregisters itself inside onChanged does not
     * shift the observers still to be called.
     */
    static final class AdapterObservable extends Observable<AdapterObserver> {
        public final void dispatchChanged() {
            for (int i = mObservers.size() - 1; i >= 0; --i) {
                mObservers.get(i).onChanged();
            }
        }
    }

    public static class LayoutParams extends FrameLayout.LayoutParams {
        public int swipeDirection = 15;
        public int dismissDirection = 15;
        public boolean fastDismissAllowed = true;
        public float maxRotation;

        public LayoutParams() {
            //match_parent
            super(-1, -1);
            // Full size and centered, so all cards occupy the same area and overlap exactly.
            gravity = Gravity.CENTER;
        }
    }

    /**
     * Installed by setAdapter. Every notifyDataChanged on the adapter triggers a full layoutCards
     * rebuild.
     */
    private final class LayoutObserver extends AdapterObserver {
        LayoutObserver() {
        }

        public void onChanged() {
            layoutCards();
        }
    }

    /**
     * createView must run for a position before bindView or getViewHolder can act on it, as
     * StackCardAdapter's holder cache shows.
     */
    public abstract static class Adapter {
        private final AdapterObservable observable = new AdapterObservable();

        public abstract View createView(int position, ViewGroup parent);

        public abstract void bindView(int position);

        public abstract void updateData(int position, JSONObject jsonObject);

        public abstract int getCount();

        public abstract RecyclerView.ViewHolder getViewHolder(int position);

        public final void registerObserver(StackCardsView.AdapterObserver observer) {
            observable.registerObserver(observer);
        }

        public final void unregisterObserver(StackCardsView.AdapterObserver observer) {
            observable.unregisterObserver(observer);
        }

        public final void notifyDataChanged() {
            observable.dispatchChanged();
        }
    }

    /**
     * Distance a card has to travel to be dismissed, a fraction of the view width.
     */
    public float getDismissDistance() {
        // Computed lazily and cached once the width is positive; width 1000 and ratio 0.4 give
        // 400. While the width is still 0 the result is 0 and is recomputed on the next call.
        if (dismissDistance > 0) {
            return dismissDistance;
        } else {
            dismissDistance = getWidth() * swipeThresholdRatio;
            return dismissDistance;
        }
    }

    public int getCount() {
        return adapter == null ? 0 : adapter.getCount();
    }

    /**
     * For 1 (forward) this returns the current card unless it is the last one. For 0 (back) it
     * returns the previous card, raised to elevation 100 so it draws on top, unless at position 0.
     * Any other direction gives null.
     */
    public final View getPeekView(int direction) {
        if (direction == 1) {
            if (currentPosition == 0 && currentPosition != adapter.getCount() - 1) {
                return currentView;
            } else if (currentPosition == adapter.getCount() - 1) {
                //最后一张卡片
                return null;
            } else {
                return currentView;
            }
        } else if (direction == 0) {
            if (currentPosition == 0) {
                return null;
            } else {
                previousView.setElevation(100);
                return previousView;
            }
        } else {
            return null;
        }
    }

    public final void advance(int direction) {
        // Stored first, because shiftCards reads it to decide which end of the stack to replace.
        lastDirection = direction;
        if (direction == 1) {
            // The position changes before shiftCards runs, because shiftCards derives the new
            // card's index from it.
            currentPosition++;
            shiftCards();
        } else if (direction == 0) {
            currentPosition--;
            shiftCards();
        }
        // Listeners get the new position after the views are shifted. An unknown direction leaves
        // the position unchanged but still notifies them.
        if (listeners != null) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                PositionListener listener = (PositionListener) iterator.next();
                listener.onPositionChanged(currentPosition);
            }
        }
    }

    // draw children in reverse order of their index
    @Override
    protected final int getChildDrawingOrder(int childCount, int index) {
        // With 3 children, index 0 maps to child 2. The last-added child is drawn first and the
        // first-added one ends on top, so a previous card added first shows over current and next.
        return childCount - 1 - index;
    }

    @Override
    public final boolean onInterceptTouchEvent(MotionEvent event) {
        // Created here or in onLayout, whichever runs first.
        if (gestureDetector == null) {
            gestureDetector = new SwipeGestureDetector(this);
        }

        // An exception from the detector is swallowed, and the event is simply not intercepted.
        try {
            return gestureDetector.handleIntercept(event);
        } catch (Exception e) {
            return false;
        }
    }

    public final void forwardTouchStart(MotionEvent e) {
        // Touch start plays the double-like animation only when the front card's holder is a
        // NewContentViewHolder.
        if (adapter != null && adapter.getViewHolder(currentPosition) != null) {
            if (adapter.getViewHolder(currentPosition) instanceof NewContentViewHolder) {
                ((NewContentViewHolder) adapter.getViewHolder(currentPosition)).showDoubleLikeAnimation(e);
            }
        }
    }

    public final void forwardTouchEnd(MotionEvent e) {
        // NewContentViewHolder is checked first, so such a holder gets refreshState and never
        // onVisible, even if it also extends BaseCardViewHolder.
        if (adapter != null && adapter.getViewHolder(currentPosition) != null) {
            if (adapter.getViewHolder(currentPosition) instanceof NewContentViewHolder) {
                ((NewContentViewHolder) adapter.getViewHolder(currentPosition)).refreshState();
            } else if (adapter.getViewHolder(currentPosition) instanceof BaseCardViewHolder) {
                ((BaseCardViewHolder) adapter.getViewHolder(currentPosition)).onVisible(e.getX(), e.getY());
            }
        }
    }

    /**
     * The update goes to the front card's position only.
     */
    public final void updateCurrentData(JSONObject jsonObject) {
        if (adapter != null) {
            adapter.updateData(currentPosition, jsonObject);
        }
    }

    @Override
    protected final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Padding is re-read on every layout, so the detector's origin follows padding changes.
        paddingLeft = getPaddingLeft();
        paddingTop = getPaddingTop();
        if (gestureDetector == null) {
            gestureDetector = new SwipeGestureDetector(this);
        }

        gestureDetector.setOrigin(paddingLeft, paddingTop);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // This does not create the detector. If neither onLayout nor an intercept has created it
        // yet, the call throws and the catch reports the event as unhandled.
        try {
            return gestureDetector.handleTouch(event);
        } catch (Exception e) {
            return false;
        }
    }

    public final RecyclerView.ViewHolder getViewHolderAt(int position) {
        // Out-of-range positions give null without asking the adapter.
        if (adapter != null && position >= 0 && position < adapter.getCount()) {
            return adapter.getViewHolder(position);
        }

        return null;
    }

    /**
     * Registers the observer on the new adapter after removing it from the old one, so a replaced
     * adapter no longer triggers layoutCards.
     */
    public void setAdapter(StackCardsView.Adapter adapter) {
        if (this.adapter != null && this.dataObserver != null) {
            this.adapter.unregisterObserver(dataObserver);
        }
        this.adapter = adapter;
        // A single observer instance is reused across adapters.
        if (this.dataObserver == null) {
            this.dataObserver = new LayoutObserver();
        }

        if (this.adapter != null) {
            this.adapter.registerObserver(dataObserver);
        }

        // Rebuilds at once, even for a null adapter, which leaves the view empty. currentPosition
        // is not reset, so a new adapter is laid out around the same index.
        layoutCards();
    }
}
