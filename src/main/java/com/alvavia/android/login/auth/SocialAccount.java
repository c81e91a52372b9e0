/*
 * Lists the social account kinds, each carrying a name string equal to its constant name.
 */
package com.alvavia.android.login.auth;

public enum SocialAccount  {
	GOOGLE("GOOGLE"),
	GOOGLE_JWT("GOOGLE_JWT"),
	FACEBOOK("FACEBOOK"),
	AE("AE");

	private String name;

	SocialAccount(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
