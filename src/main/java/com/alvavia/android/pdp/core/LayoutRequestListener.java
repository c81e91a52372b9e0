/*
 * Animator listener that calls requestLayout on the held view when an animation ends, forcing a
 * fresh measure and layout pass.
 */
package com.alvavia.android.pdp.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class LayoutRequestListener extends AnimatorListenerAdapter
{
	final View view;

	LayoutRequestListener(View view)
	{
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animator animation)
	{
		this.view.requestLayout();
	}
}
