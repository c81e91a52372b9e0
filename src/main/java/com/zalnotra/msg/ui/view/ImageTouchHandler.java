/*
 * Interprets the touch stream of a MultiTransformImageView as taps, double taps, long presses,
 * drags, flings and two-finger zooms, all driven from onTouch. A Handler carries two delayed
 * messages: what 2 marks a long press, and what 3 calls the tap listener once the double-tap
 * timeout passes with the finger already up. gestureMode (0 undecided, 1 pan, 2 pinch, 3 and 4 set
 * by edge and direction rules) and touchMode (vertical-drag eligibility) are chosen on the first
 * moves past the touch slop and reset on up or cancel. Flings run through a Scroller and
 * FlingRunnable, which reuse lastX and lastY as the scroller's previous position, so each new down
 * stops any fling first.
 */
package com.zalnotra.msg.ui.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public final class ImageTouchHandler {
    /**
     * Read once from the platform defaults and shared by every instance; the tap and long-press
     * timeouts together set when message 2 fires after a down.
     */
    private static final int doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    private static final int longPressTimeout = ViewConfiguration.getLongPressTimeout();
    private static final int tapTimeout = ViewConfiguration.getTapTimeout();
    /**
     * Pointer distance captured when the second finger lands; each pinch move scales initialZoom
     * by the current spacing divided by this value.
     */
    private float lastSpacing;
    private VelocityTracker velocityTracker;
    private PointF lastFocus = new PointF();
    private int maxFlingVelocity;
    private int minFlingVelocity;
    private LongPressListener tapListener;
    private int touchSlop;
    /**
     * Slops are kept squared so they compare directly with squared movement distances, with no
     * square root per event.
     */
    private int touchSlopSquared;
    /**
     * Compared with a squared distance, so 400 means about 20 pixels from the last anchor point;
     * moving past it stops the touch from starting a double tap.
     */
    private int swipeThreshold = 400;
    boolean zoomOnDoubleTap = true;
    /**
     * Gesture chosen for the current touch: 0 until movement passes the slop, 1 panning, 2
     * pinching; 3 and 4 come from the edge and direction rules in the move handling. Reset to 0 on
     * every up.
     */
    int gestureMode = 0;
    Runnable flingRunnable;
    GestureHandler gestureHandler;
    private int doubleTapSlopSquared;
    boolean longPressEnabled;
    /**
     * Last pointer position while touching, but during a fling the scroller's last reported
     * offset; both paths write these fields.
     */
    private float lastY;
    private float lastX;
    private Scroller scroller;
    private boolean tapPending;
    private boolean longPressed;
    private boolean doubleTapCandidate;
    private boolean doubleTapDetected;
    /**
     * Private copies from MotionEvent.obtain, recycled when replaced; the previous down and up
     * feed the double-tap distance and timing checks.
     */
    private MotionEvent lastDownEvent;
    /**
     * 0 means vertical drag is not allowed for this touch, 1 allowed but undecided, and 2 means a
     * vertical-dominant move was seen.
     */
    private int touchMode = 0;
    /**
     * True from a down until movement passes the touch slop; while true the tap and long-press
     * messages stay pending and an up starts no fling.
     */
    private boolean waitingForTap;
    private float initialZoom;
    private MotionEvent lastUpEvent;

    public final void setDragCallback(DragCallback dragCallback) {
    }

    public interface DragCallback {
        boolean canDrag();

        boolean canDragDown();

        boolean canDragLeft();

        boolean canDragRight();

        boolean canDragUp();
    }

    public interface GestureCallback {
        boolean onDown();

        boolean onFling();

        boolean onScroll();

        boolean onUp();
    }

    public interface LongPressListener {
        void onLongPress();
    }

    public interface TapListener {
        void onDoubleTap();

        void onSingleTap();
    }

    private final class GestureHandler extends Handler {
        GestureHandler() {
        }

        /**
         * Message 2 is the long-press deadline. Message 3 is the end of the double-tap window and
         * calls the listener only if the finger has already lifted, so a finished single tap is
         * reported after the window, while a second down removes the message first.
         */
        public final void handleMessage(Message message) {
            int what = message.what;
            if (what == 2) {
                ImageTouchHandler.onLongPress(ImageTouchHandler.this);
            } else if (what != 3) {
                throw new RuntimeException("Unknown message " + message);
            } else if (ImageTouchHandler.this.tapListener != null && !ImageTouchHandler.this.tapPending) {
                LongPressListener longPressListener = ImageTouchHandler.this.tapListener;
                MotionEvent downEvent = ImageTouchHandler.this.lastDownEvent;
                longPressListener.onLongPress();
            }
        }
    }

    /**
     * Marks the touch as a long press and drops the pending tap message, so the following up only
     * clears the flag and later moves are ignored.
     */
    static void onLongPress(ImageTouchHandler imageTouchHandler) {
        imageTouchHandler.gestureHandler.removeMessages(3);
        imageTouchHandler.longPressed = true;
    }

    final class FlingRunnable implements Runnable {
        MultiTransformImageView view;

        public FlingRunnable(MultiTransformImageView multiTransformImageView) {
            this.view = multiTransformImageView;
        }

        /**
         * Each frame translates the view by the change in scroller offset since the previous frame
         * and reposts itself until the scroller is done. Example: offsets 0, 40, 70 give
         * translations of 40 and then 30.
         */
        public final void run() {
            if (ImageTouchHandler.this.scroller.computeScrollOffset()) {
                int currX = ImageTouchHandler.this.scroller.getCurrX();
                int currY = ImageTouchHandler.this.scroller.getCurrY();
                float dx = ((float) currX) - ImageTouchHandler.this.lastX;
                float dy = ((float) currY) - ImageTouchHandler.this.lastY;
                ImageTouchHandler.this.lastX = (float) currX;
                ImageTouchHandler.this.lastY = (float) currY;
                this.view.translateBy(dx, dy);
                this.view.post(this);
            } else if (ImageTouchHandler.getTapCallback(ImageTouchHandler.this) != null) {
                ImageTouchHandler.getTapCallback(ImageTouchHandler.this).onDoubleTap();
            }
        }
    }

    /**
     * Scaled values are in pixels for the device density; the Handler binds to the looper of the
     * thread that runs this constructor.
     */
    public ImageTouchHandler(Context context) {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        this.touchSlop = viewConfiguration.getScaledTouchSlop();
        this.minFlingVelocity = viewConfiguration.getScaledMinimumFlingVelocity();
        this.maxFlingVelocity = viewConfiguration.getScaledMaximumFlingVelocity();
        this.scroller = new Scroller(context);
        this.gestureHandler = new GestureHandler();
        int scaledDoubleTapSlop = viewConfiguration.getScaledDoubleTapSlop();
        int slop = this.touchSlop;
        this.touchSlopSquared = slop * slop;
        this.doubleTapSlopSquared = scaledDoubleTapSlop * scaledDoubleTapSlop;
    }

    static TapListener getTapCallback(ImageTouchHandler imageTouchHandler) {
        return null;
    }

    /**
     * Needs every event of a touch in order, since each action relies on state left by earlier
     * ones; the velocity tracker is obtained lazily here and released on up or cancel.
     */
    @SuppressLint({"InlinedApi"})
    public final void onTouch(MultiTransformImageView multiTransformImageView, MotionEvent motionEvent) {
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(motionEvent);
        // Masking strips the pointer index so secondary-finger downs and ups match POINTER_DOWN
        // and POINTER_UP.
        int action = motionEvent.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_DOWN) {
            this.touchMode = 1;
            // Vertical dragging is not offered for tall images or images that are already zoomed
            if ((multiTransformImageView.getTransformRect() != null
                    && multiTransformImageView.getTransformRect().width() * 1.78f < multiTransformImageView.getTransformRect().height())
                    || (this.zoomOnDoubleTap && multiTransformImageView.getDrawable() != null
                    && (multiTransformImageView.getZoomScale() > 1.0f || multiTransformImageView.getZoomScale() < 1.0f))) {
                this.touchMode = 0;
            }
            if (this.tapListener != null) {
                boolean hasMessages = this.gestureHandler.hasMessages(3);
                if (hasMessages) {
                    this.gestureHandler.removeMessages(3);
                }
                // A pending message 3 means the previous tap is still inside its double-tap
                // window; with none, or with no earlier down and up, this down opens a fresh
                // window.
                if (this.lastDownEvent == null || this.lastUpEvent == null || !hasMessages) {
                    this.gestureHandler.sendEmptyMessageDelayed(3, (long) doubleTapTimeout);
                } else if (!this.doubleTapCandidate || motionEvent.getEventTime() - this.lastUpEvent.getEventTime() > ((long) doubleTapTimeout) || (((int) this.lastDownEvent.getX()) - ((int) motionEvent.getX())) * (((int) this.lastDownEvent.getX()) - ((int) motionEvent.getX())) + (((int) this.lastDownEvent.getY()) - ((int) motionEvent.getY())) * (((int) this.lastDownEvent.getY()) - ((int) motionEvent.getY())) >= this.doubleTapSlopSquared) {
                    this.gestureHandler.sendEmptyMessageDelayed(3, (long) doubleTapTimeout);
                } else {
                    this.doubleTapDetected = true;
                }
            }
            // The earlier copy is recycled before replacement because obtain hands this class its
            // own copy.
            MotionEvent previousDown = this.lastDownEvent;
            if (previousDown != null) {
                previousDown.recycle();
            }
            this.lastDownEvent = MotionEvent.obtain(motionEvent);
            this.waitingForTap = true;
            this.doubleTapCandidate = true;
            this.tapPending = true;
            this.longPressed = false;
            if (this.longPressEnabled) {
                this.gestureHandler.removeMessages(2);
                // Timed from the event's down time, so with a 100 ms tap timeout and 500 ms
                // long-press timeout the press fires 600 ms after the finger landed unless moving
                // or lifting removes it.
                this.gestureHandler.sendEmptyMessageAtTime(2, this.lastDownEvent.getDownTime() + ((long) tapTimeout) + ((long) longPressTimeout));
            }
            this.lastX = motionEvent.getX();
            this.lastY = motionEvent.getY();
            // A new touch stops any running fling, both the scroller and its posted runnable.
            this.scroller.forceFinished(true);
            if (this.flingRunnable != null) {
                multiTransformImageView.removeCallbacks(this.flingRunnable);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (this.gestureMode == 4) {
                int mode = this.touchMode;
            }
            this.touchMode = 0;
            this.tapPending = false;
            MotionEvent upEvent = MotionEvent.obtain(motionEvent);
            // A double tap toggles zoom around the view center: any scale other than exactly 1
            // animates back to 1, otherwise to 2.
            if (this.doubleTapDetected) {
                if (this.zoomOnDoubleTap && multiTransformImageView.getDrawable() != null) {
                    if (multiTransformImageView.getZoomScale() > 1.0f || multiTransformImageView.getZoomScale() < 1.0f) {
                        multiTransformImageView.animateZoomTo(1.0f, multiTransformImageView.getWidth() / 2, multiTransformImageView.getHeight() / 2);
                    } else {
                        multiTransformImageView.animateZoomTo(2.0f, multiTransformImageView.getWidth() / 2, multiTransformImageView.getHeight() / 2);
                    }
                }
            } else if (this.longPressed) {
                this.gestureHandler.removeMessages(3);
                this.longPressed = false;
            } else if (!this.waitingForTap && this.gestureMode == 1) {
                this.velocityTracker.computeCurrentVelocity(1000, (float) this.maxFlingVelocity);
                int xVelocity = (int) this.velocityTracker.getXVelocity();
                int yVelocity = (int) this.velocityTracker.getYVelocity();
                if (Math.abs(yVelocity) >= this.minFlingVelocity || Math.abs(xVelocity) >= this.minFlingVelocity) {
                    RectF transformRect = multiTransformImageView.getTransformRect();
                    if (transformRect != null) {
                        // The scroller starts at 0,0 and may travel the image's overflow past the
                        // view only in the velocity's direction. Example: content 1500 wide in a
                        // 1000 wide view with xVelocity -2000 gives a range of -500 to 0.
                        int maxX = (int) Math.max(0.0f, transformRect.width() - ((float) multiTransformImageView.getWidth()));
                        int maxY = (int) Math.max(0.0f, transformRect.height() - ((float) multiTransformImageView.getHeight()));
                        int minX;
                        if (xVelocity <= 0) {
                            minX = -maxX;
                            maxX = 0;
                        } else {
                            minX = 0;
                        }
                        int minY;
                        if (yVelocity <= 0) {
                            minY = -maxY;
                            maxY = 0;
                        } else {
                            minY = 0;
                        }
                        if (this.flingRunnable == null) {
                            this.flingRunnable = new FlingRunnable(multiTransformImageView);
                        }
                        // Reset so the runnable's first delta is measured from the scroller's
                        // starting offset.
                        this.lastY = 0.0f;
                        this.lastX = 0.0f;
                        this.scroller.fling(0, 0, xVelocity, yVelocity, minX, maxX, minY, maxY);
                        multiTransformImageView.post(this.flingRunnable);
                    }
                }
            }
            // The up copy is kept for the next down's double-tap timing check.
            MotionEvent previousUp = this.lastUpEvent;
            if (previousUp != null) {
                previousUp.recycle();
            }
            this.lastUpEvent = upEvent;
            this.doubleTapDetected = false;
            this.gestureHandler.removeMessages(1);
            this.gestureHandler.removeMessages(2);
            this.gestureMode = 0;
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // After a long press the rest of the touch causes no movement.
            if (this.longPressed) {
                return;
            }
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            // While waiting for a tap the anchor stays at the down point, so the deltas accumulate
            // from there; distanceSquared is truncated to int.
            float dx = x - this.lastX;
            float dy = y - this.lastY;
            float absDx = Math.abs(dx);
            float absDy = Math.abs(dy);
            int distanceSquared = (int) ((absDx * absDx) + (absDy * absDy));
            if (this.waitingForTap) {
                // Crossing the slop moves the anchor to the current point so the pan starts
                // without a jump, and cancels the tap and long-press messages.
                if (distanceSquared > this.touchSlopSquared) {
                    this.lastX = x;
                    this.lastY = y;
                    this.waitingForTap = false;
                    this.gestureHandler.removeMessages(3);
                    this.gestureHandler.removeMessages(2);
                }
                if (distanceSquared > this.swipeThreshold) {
                    this.doubleTapCandidate = false;
                }
            }
            int currentMode = this.gestureMode;
            if (currentMode == 0) {
                if (this.touchMode == 1 && absDy > absDx) {
                    this.touchMode = 2;
                }
                if (distanceSquared > this.touchSlopSquared) {
                    // Mode 3 is chosen when there is no transform rect, or when the image fits the
                    // view's width and the move is mostly horizontal. Otherwise a vertical-drag
                    // touch on an image no taller than the view moving mostly vertically gets mode
                    // 4, and anything else becomes a pan if a drawable is set.
                    if (multiTransformImageView.getTransformRect() != null && (multiTransformImageView.getTransformRect() == null || !(multiTransformImageView.getTransformRect().width() <= ((float) multiTransformImageView.getWidth())) || !(absDx > absDy))) {
                        if (this.touchMode != 2 || ((multiTransformImageView.getTransformRect() != null && multiTransformImageView.getTransformRect().height() > multiTransformImageView.getHeight()) || absDy <= absDx)) {
                            if (multiTransformImageView.getDrawable() != null) {
                                this.gestureMode = 1;
                            }
                        } else {
                            this.gestureMode = 4;
                        }
                    } else {
                        this.gestureMode = 3;
                        this.lastX = x;
                    }
                }
            }
            int mode = this.gestureMode;
            if (mode == 1) {
                this.lastX = x;
                this.lastY = y;
                // translateBy returns edge flags; a mostly horizontal move past the slop switches
                // to mode 3 when dx > 0 with bit 1 set or dx < 0 with bit 4 set, and a mostly
                // vertical one on a vertical-drag touch switches to mode 4 on bit 2 or 8.
                int edgeFlags = multiTransformImageView.translateBy(dx, dy);
                float slop = (float) this.touchSlop;
                if (absDx > slop && absDx > absDy) {
                    if ((dx > 0.0f && (edgeFlags & 1) != 0) || (dx < 0.0f && (edgeFlags & 4) != 0)) {
                        this.gestureMode = 3;
                    } else {
                        return;
                    }
                } else {
                    if (this.touchMode != 0 && absDy > slop && absDy > absDx) {
                        if ((dy > 0.0f && (edgeFlags & 2) != 0) || (dy < 0.0f && (edgeFlags & 8) != 0)) {
                            this.touchMode = 2;
                            this.gestureMode = 4;
                        }
                    }
                    return;
                }
            } else if (mode == 3) {
                motionEvent.getRawX();
            } else {
                if (mode == 2 && motionEvent.getPointerCount() == 2) {
                    // Example: fingers 200 apart at zoom 1.5 that spread to 300 give 300 / 200 *
                    // 1.5 = 2.25, applied around the midpoint saved when the second finger landed.
                    float zoom = (spacing(motionEvent) / this.lastSpacing) * this.initialZoom;
                    PointF focus = this.lastFocus;
                    multiTransformImageView.zoomTo(zoom, focus.x, focus.y);
                }
                return;
            }
            // Reached in mode 3, including a pan that has just switched to it; the raw screen X is
            // stored here rather than the view-local X used elsewhere.
            this.lastX = motionEvent.getRawX();
        } else if (action != MotionEvent.ACTION_CANCEL) {
            if (action == MotionEvent.ACTION_POINTER_DOWN) {
                if (this.gestureMode == 4) {
                    return;
                }
                // Only a second finger over a loaded image starts a pinch; the baseline spacing,
                // scale and pointer midpoint stay fixed for the whole pinch.
                if (motionEvent.getPointerCount() == 2 && multiTransformImageView.getDrawable() != null) {
                    this.gestureMode = 2;
                    this.lastSpacing = spacing(motionEvent);
                    this.initialZoom = multiTransformImageView.getZoomScale();
                    PointF focus = this.lastFocus;
                    if (motionEvent.getPointerCount() == 1) {
                        focus.set(motionEvent.getX(), motionEvent.getY());
                    } else {
                        focus.set((motionEvent.getX(1) + motionEvent.getX(0)) / 2.0f, (motionEvent.getY(1) + motionEvent.getY(0)) / 2.0f);
                    }
                }
            } else if (action == MotionEvent.ACTION_POINTER_UP && motionEvent.getPointerCount() == 2 && this.gestureMode == 2) {
                // When one of two pinching fingers lifts, a scale outside the view's min and max
                // animates back to the nearest bound around the view center; within range it
                // stays.
                if (multiTransformImageView.getZoomScale() < multiTransformImageView.getMinZoomScale()) {
                    multiTransformImageView.animateZoomTo(multiTransformImageView.getMinZoomScale(), multiTransformImageView.getWidth() / 2, multiTransformImageView.getHeight() / 2);
                } else if (!(multiTransformImageView.getZoomScale() > multiTransformImageView.getMaxZoomScale())) {
                    return;
                } else {
                    multiTransformImageView.animateZoomTo(multiTransformImageView.getMaxZoomScale(), multiTransformImageView.getWidth() / 2, multiTransformImageView.getHeight() / 2);
                }
            }
        } else {
            // Cancel clears every pending message and tap flag so the next down starts fresh,
            // while the stored down and up copies are kept.
            if (this.gestureMode == 4) {
                int mode = this.touchMode;
            }
            this.touchMode = 0;
            this.gestureHandler.removeMessages(1);
            this.gestureHandler.removeMessages(2);
            this.gestureHandler.removeMessages(3);
            this.doubleTapDetected = false;
            this.tapPending = false;
            this.waitingForTap = false;
            this.doubleTapCandidate = false;
            if (this.longPressed) {
                this.longPressed = false;
            }
            if (this.velocityTracker != null) {
                this.velocityTracker.recycle();
                this.velocityTracker = null;
            }
        }
    }

    /**
     * Euclidean distance between pointers 0 and 1, so the event must carry at least two pointers.
     */
    private static float spacing(MotionEvent motionEvent) {
        float x = motionEvent.getX(0) - motionEvent.getX(1);
        float y = motionEvent.getY(0) - motionEvent.getY(1);
        return (float) Math.sqrt((double) ((x * x) + (y * y)));
    }

    /**
     * The stored listener is called from message 3 when a tap ends with no second tap and no long
     * press.
     */
    public final void setTapListener(LongPressListener longPressListener) {
        this.tapListener = longPressListener;
    }

    public final void setGestureCallback(GestureCallback gestureCallback) {
    }

    public final void setTapCallback(TapListener tapCallback) {
    }
}
