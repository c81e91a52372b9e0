/*
 * Turns touches on a square touch layer view, placed through an IViewContextController, into
 * press, tap and drag events for a DragListener. activate(listener, startPoint) adds the view
 * centred on the start point and attaches the shared touch listener, and deactivate removes it. On
 * press the listener records the view centre and the raw touch point. Each move is turned into a
 * new centre, and once the touch passes dragRadius the view follows it and drag positions are
 * reported. Every reported coordinate is the view's centre, not its top-left corner.
 */
package com.zalnotra.android.exchange.ui.component.window;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;

import com.zalnotra.android.exchange.ui.component.IDragger;
import com.zalnotra.android.exchange.ui.component.IViewContextController;

public class InWindowDragger implements IDragger {
    private final Context context;
    private final IViewContextController viewController;
    /**
     * Minimum distance in px from the press point before a move counts as a drag.
     */
    private final float dragRadius;
    private final int viewSize;
    
    // Drag gesture
    private View dragView;
    /**
     * True between activate and deactivate; guards against adding a second view or removing one
     * twice.
     */
    private boolean active;
    /**
     * Set on the first move past dragRadius and cleared only on the next press; decides tap versus
     * release when the finger lifts.
     */
    private boolean dragging;
    private PointF currentPosition = new PointF();
    /**
     * Raw screen point of the press; every move is measured as an offset from it.
     */
    private PointF touchOrigin = new PointF();
    /**
     * Centre of the view at the moment of the press; adding the touch offset to it gives the new
     * centre.
     */
    private PointF viewOrigin = new PointF();
    private DragListener dragListener;
    
    // Debug mode
    private boolean debugMode;
    
    /**
     *
     * @param viewSize size of the transparent touch layer in px.
     * @param dragRadius the drag radius in px.
     */
    public InWindowDragger(@NonNull Context context, @NonNull IViewContextController viewController, int viewSize, float dragRadius) {
        this.context = context;
        this.viewController = viewController;
        this.viewSize = viewSize;
        this.dragRadius = dragRadius;
    }

    public void activate(IDragConditionCallback dragConditionCallback, DragListener dragListener) {

    }

    @Override
    public void activate(View touchView, IDragConditionCallback dragConditionCallback, DragListener dragListener) {

    }

    public void activate(DragListener dragListener) {

    }

    /**
     * The top-left is startPoint minus half of viewSize: viewSize 100 and startPoint (300, 500)
     * give (250, 450). Calls made while already active are ignored, the new listener included.
     */
    public void activate(@NonNull DragListener listener, @NonNull Point startPoint) {
        if (!active) {
            dragView = new View(context);
            viewController.addView(viewSize, viewSize, startPoint.x - viewSize /2, startPoint.y - viewSize /2, dragView);
            viewController.moveViewTo(dragView, startPoint.x - viewSize /2, startPoint.y - viewSize /2);
            dragView.setOnTouchListener(touchListener);
            // Reapplies a debug flag that was set before this view existed.
            enableDebugMode(debugMode);
            
            dragListener = listener;
            dragView.setOnTouchListener(touchListener);
            
            active = true;
        }
    }

    @Override
    public void deactivate() {
        // Listener and drag state are kept; a later activate replaces the listener and creates a
        // fresh view.
        if (active) {
            dragView.setOnTouchListener(null);
            viewController.removeView(dragView);
            dragView = null;
            active = false;
        }
    }
    
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN: {
                    dragging = false;
                    Point position = viewController.getViewPosition(dragView);
                    PointF topLeft = new PointF(position.x, position.y);
                    // The controller gives the top-left corner, so half the measured size is added
                    // to get the centre; the int division rounds down, so a width of 101 adds 50.
                    viewOrigin = new PointF(topLeft.x + dragView.getWidth() / 2, topLeft.y + dragView.getHeight() / 2);
                    currentPosition = new PointF(viewOrigin.x, viewOrigin.y);
                    touchOrigin.set(event.getRawX(), event.getRawY());
                    dragListener.onPress(currentPosition.x, currentPosition.y);
                    return true;
                }
                case MotionEvent.ACTION_MOVE: {
                   float x = event.getRawX();
                   float y = event.getRawY();
                   float dx = event.getRawX() - touchOrigin.x;
                   float dy = event.getRawY() - touchOrigin.y;
                   currentPosition = new PointF(viewOrigin.x + dx , viewOrigin.y + dy);
                   // A drag only starts once the touch has moved at least dragRadius away.
                   if (dragging || !(Math.sqrt(Math.pow(dy, 2) + Math.pow(dx, 2)) < dragRadius)) {
                       if (dragging) {
                           PointF adjustedPosition = new PointF(
                                   currentPosition.x - dragView.getWidth() / 2,
                                   currentPosition.y - dragView.getHeight() / 2);
                           // moveViewTo expects a top-left corner, so half the size is taken off
                           // the centre and the cast to int truncates the result.
                           viewController.moveViewTo(dragView, (int) adjustedPosition.x, (int) adjustedPosition.y);
                           dragListener.onDragTo(currentPosition.x, currentPosition.y);
                       } else {
                           // The crossing move only starts the drag; the view first moves on the
                           // next move event.
                           dragging = true;
                           dragListener.onDragStart(currentPosition.x, currentPosition.y);
                       }
                   }
                   return true;
                }
                // A lift with no move past dragRadius counts as a tap; otherwise the centre from
                // the last move is the release point.
                case MotionEvent.ACTION_UP: {
                    if (!dragging) {
                        dragListener.onTap();
                    } else {
                        dragListener.onReleasedAt(currentPosition.x, currentPosition.y);
                    }
                    return true;
                }
            }
            // Other actions, such as cancel, are not consumed and leave dragging set until the
            // next press.
            return false;
        }
    };
    
    
    
    
    /**
     * Stores the flag for views created later and, if a view exists now, switches its background
     * between a visible colour and transparent.
     */
    public void enableDebugMode(boolean enable) {
        debugMode = enable;
        if (dragView != null) {
            dragView.setBackgroundColor(enable ? 0x44ff0000 : Color.TRANSPARENT);
        }
    }
}
