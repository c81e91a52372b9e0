/*
 * Preference page navigator; it adds nothing to its base and is marked @Keep.
 */
package com.alvavia.android.preference.page.router;

import androidx.annotation.Keep;

import com.alvavia.android.preference.core.basic.BaseNavigator;

@Keep
public class PreferenceRouter extends BaseNavigator {}
