package com.alibaba.poplayerconsole.lib;

import android.view.View;

final class DropDownClickListener implements View.OnClickListener {
	/**
	 * The window this listener is listening for. 
	 */
	final Window window;
	
	/**
	 * The anchor view for the drop-down.
	 */
	final View anchor;

	DropDownClickListener(Window window, View anchor) {
		this.window = window;
		this.anchor = anchor;
	}
	
	@Override
	public void onClick(View view) {
		// Looks up the window again by id through the owner instead of using the stored reference,
		// then anchors the drop-down to the given view.
		window.owner.getWindow(window.id).showAsDropDown(anchor);

	}

}
