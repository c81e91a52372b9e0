/*
 * Minimal IState for the enter page: it names the page "enter_page", reports no current fragment
 * or tab, and leaves most callbacks empty. Its timer calls come in pairs that wrap superclass
 * calls: onDetach and onPause bracket pause, onStop and onResume bracket resume, and
 * clearLandingPage and onDestroy bracket destroy.
 */
package com.zalnotra.activities;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.zalnotra.android.apm.ApmTimer;
import com.zalnotra.android.maintab.LazMainTabFragment;
import com.zalnotra.core.Config;

import java.lang.ref.WeakReference;

public class EnterState implements IState {

	/**
	 * A weak reference does not keep the activity alive. The field stays null when the constructor
	 * is given null.
	 */
	private WeakReference<Activity> activity;

	public EnterState(EnterActivity activity) {
		super();
		if (activity != null)
			this.activity = new WeakReference<Activity>(activity);
	}

	@Override
	public final void onStart() {
	}

	@Override
	public final void onPause() {
		ApmTimer.end("event_enterActivity_onpause");
	}

	@Override
	public final void onStop() {
		ApmTimer.start("event_enterActivity_onresume");
	}

	@Override
	public final void onDestroy() {
		ApmTimer.end("event_enterActivity_onDestroy");
	}

	@Override
	public final void enter(Intent intent) {
		// Returns early if there is no activity, if it has been collected, or if it is finishing.
		// Otherwise a toast appears only in the test-entry or debug configuration.
		final Activity act = activity != null ? activity.get() : null;
		if (null == act || act.isFinishing()) {
			return;
		}
		if (Config.TEST_ENTRY || Config.DEBUG) {
			Toast.makeText(act, "main activity", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public final void enableHomeTabClick(boolean enabled) {
	}

	@Override
	public LazMainTabFragment getCurrentFragment() {
		return null;
	}

	@Override
	public String getCurrentTabName() {
		return null;
	}

	@Override
	public final void onNewIntent(Intent intent) {

	}

	@Override
	public final void onResume() {
		ApmTimer.end("event_enterActivity_onresume");
	}

	@Override
	public String getPageName() {
		return "enter_page";
	}
	
	@Override
	public String getPageSpmB() {
		return "enter_page";
	}

	@Override
	public final void onDetach() {
		ApmTimer.start("event_enterActivity_onpause");
	}

	@Override
	public final void refresh() {

	}

	@Override
	public final void onRestart() {
	}

	@Override
	public final boolean isHomeTabShown() {
		return false;
	}

	@Override
	public final void clearLandingPage() {
		ApmTimer.start("event_enterActivity_onDestroy");
	}

	@Override
	public final void onBackPressed() {
		
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void setNavigationBarVisibility(int visibility) {
	}
}
