/*
 * Lets a launched screen check its intent extras to tell whether the preview case was requested.
 */
package com.zalnotra.android.videoproduction.test;

import android.content.Intent;
import android.text.TextUtils;

public class TestCase {
	public static boolean goToTPPreview(Intent intent) {
		return TextUtils.equals(intent.getStringExtra(TEST_CASE), TP_PREVIEW);
	}

	static final String TEST_CASE = "test_case";
	static final String TP_PREVIEW = "tp_preview";
}
