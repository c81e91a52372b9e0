package com.alvavia.android.homepage.explore.stack;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Horizontal swipes of a StackCardsView. A drag to the left moves the current card out (direction
 * 1, next card), a drag to the right brings the previous card, parked one screen width to the
 * left, back in (direction 0). Released past the view's dismiss distance the card finishes its way
 * and the stack advances; otherwise it springs back. A touch that never becomes a drag goes to the
 * stack as a tap (forwardTouchStart on down, forwardTouchEnd on up).
 */
final class SwipeGestureDetector {
    /**
     * Both the finishing animation and the spring-back last this long.
     */
    private static final long ANIM_MS = 200L;

    private final StackCardsView stack;
    private final int touchSlop;
    private int originX;
    private int originY;

    private float downX;
    private float downY;
    private boolean dragging;
    /**
     * This is -1 until a drag starts. It is then 1 (left, current card) or 0 (right, previous
     * card).
     */
    private int direction = -1;
    private View dragView;
    private float dragStartX;
    /**
     * This is true while a release animation runs. No new drag can start then, so a card cannot be
     * grabbed mid-flight.
     */
    private boolean animating;

    SwipeGestureDetector(StackCardsView stack) {
        this.stack = stack;
        this.touchSlop = ViewConfiguration.get(stack.getContext()).getScaledTouchSlop();
    }

    /** The padded origin of the cards (their resting x is originX). */
    void setOrigin(int x, int y) {
        originX = x;
        originY = y;
    }

    /** True once a horizontal drag starts, so the stack takes the gesture from its cards. */
    boolean handleIntercept(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Every gesture starts from a cleared state: no direction, no card, no drag.
                reset(event);
                stack.forwardTouchStart(event);
                return false;
            case MotionEvent.ACTION_MOVE:
                return startDragIfNeeded(event);
            default:
                // On up, cancel and other actions, the stack keeps the gesture only while a drag
                // is on.
                return dragging;
        }
    }

    boolean handleTouch(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                reset(event);
                stack.forwardTouchStart(event);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Until the slop is passed, the stack consumes the moves but the card stays still.
                if (!dragging && !startDragIfNeeded(event)) {
                    return true;
                }
                if (dragView != null) {
                    float dx = event.getX() - downX;
                    // A card only moves the way its direction allows.
                    if (direction == 1) {
                        // The current card moves by translation, held at 0, so a move back right
                        // past the start leaves it at rest.
                        dragView.setTranslationX(Math.min(0f, dx));
                    } else {
                        // The previous card is placed absolutely from where it was parked. A
                        // leftward dx leaves it parked.
                        dragView.setX(dragStartX + Math.max(0f, dx));
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    // Only an up can dismiss. A cancel always springs the card back.
                    release(event.getX() - downX, event.getActionMasked() == MotionEvent.ACTION_UP);
                } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // A tap reaches the stack only on up. A cancel without a drag forwards
                    // nothing.
                    stack.forwardTouchEnd(event);
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private void reset(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        dragging = false;
        direction = -1;
        dragView = null;
    }

    private boolean startDragIfNeeded(MotionEvent event) {
        if (dragging) {
            return true;
        }
        if (animating) {
            return false;
        }
        float dx = event.getX() - downX;
        float dy = event.getY() - downY;
        // A drag needs at least touchSlop px of horizontal travel, and more horizontal than
        // vertical. With a slop of 8, a move of dx 10 and dy 12 is not taken.
        if (Math.abs(dx) < touchSlop || Math.abs(dx) < Math.abs(dy)) {
            return false;
        }
        // A drag to the left (dx < 0) takes the current card, and a drag to the right takes the
        // previous one.
        direction = dx < 0 ? 1 : 0;
        dragView = stack.getPeekView(direction);
        // With no card that way there is no drag, and the next move checks again.
        if (dragView == null) {
            return false;
        }
        // This is kept so that a spring-back returns the previous card to its parked place.
        dragStartX = dragView.getX();
        dragging = true;
        return true;
    }

    private void release(float dx, boolean up) {
        final View view = dragView;
        if (view == null) {
            return;
        }
        final int dir = direction;
        // A dismissal needs an up and a travel of at least getDismissDistance() px from the down
        // point.
        boolean dismiss = up && Math.abs(dx) >= stack.getDismissDistance();
        float target;
        if (dir == 1) {
            // The card goes out past the stack's left edge. For example, a stack 1080 px wide and
            // a card 900 px wide end at translationX -1980.
            target = dismiss ? -stack.getWidth() - view.getWidth() : 0f;
            animate(view.animate().translationX(target), dismiss, dir);
        } else {
            // The previous card comes to rest at originX, or goes back to where it was parked.
            target = dismiss ? originX : dragStartX;
            animate(view.animate().x(target), dismiss, dir);
        }
    }

    private void animate(android.view.ViewPropertyAnimator animator, final boolean dismiss, final int dir) {
        animating = true;
        animator.setDuration(ANIM_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // This is cleared at the end whether the card finished or sprang back.
                animating = false;
                if (dismiss) {
                    // Only a finished dismissal moves the stack on, after the card has left, in
                    // the drag's direction.
                    stack.advance(dir);
                }
            }
        }).start();
    }
}
