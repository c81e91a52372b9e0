/*
 * Carries the HashSet<String> type that Gson needs when reading the stored user ids.
 */
package com.alvavia.android.login.utils;

import com.google.gson.reflect.TypeToken;

import java.util.HashSet;

final class UserIdSetTypeToken extends TypeToken<HashSet<String>> {
}
