/*
 * Touch listener that consumes every event, so the view's own onTouchEvent never runs.
 */
package com.alvavia.android.pdp.core;

import android.view.MotionEvent;
import android.view.View;

final class ConsumeTouchListener implements View.OnTouchListener
{
	@Override
	public final boolean onTouch(View view, MotionEvent motionEvent)
	{
		return true;
	}
}
