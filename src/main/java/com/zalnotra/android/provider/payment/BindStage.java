/*
 * Maps each bind stage constant to the fixed string that getValue returns.
 */
package com.zalnotra.android.provider.payment;

 public enum BindStage {
	STAGE_START("bindStart"),
	STAGE_END("bindEnd"),
	STAGE_MIDDLE("bindMiddle");

	private final String value;

	BindStage(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
