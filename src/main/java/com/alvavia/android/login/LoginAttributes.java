/*
 * Exposes one shared, fixed array of nine integer values for login code.
 */
package com.alvavia.android.login;

public final class LoginAttributes {

	public static final int[] ATTRS = {
			2130968676,
			2130968677,
			2130968679,
			2130968778,
			2130968849,
			2130968850,
			2130968990,
			2130969018,
			2130969517
	};
}
