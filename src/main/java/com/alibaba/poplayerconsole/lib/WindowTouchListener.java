/*
 * Forwards every touch on a window's view to that window owner's handleTouch.
 */
package com.alibaba.poplayerconsole.lib;

import android.view.MotionEvent;
import android.view.View;

final class WindowTouchListener implements View.OnTouchListener {

	/** The window this listener is listening for. */
	final Window window;

	WindowTouchListener(Window window) {
		this.window = window;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event) {
		window.owner.handleTouch(window, event);
		// Returning true consumes the event, so Android keeps sending the rest of the gesture
		// here.
		return true;
	}

}
