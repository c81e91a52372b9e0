package com.cyrarex.feimagesearch.cip.capture.components;

import java.util.Map;

/**
 * Lifecycle contract for capture page components; the host passes string parameters and forwards
 * page events.
 */
public interface IPLTBaseComponent {
	public void setParams(Map<String,String> params);
	
	public void onLoad();
	
	public void onShowing();
	
	public void onHidden();

	public void onReset();

	public void onRefresh();

	public void onInit();
	
	public void onDestroy();
	
	public void onPause();
	
	public void onResume();
	
	public void onStart();
	
	public void onStop();

	/** The tab button of the shown component was pressed again. */
	public void onRelease();
}
