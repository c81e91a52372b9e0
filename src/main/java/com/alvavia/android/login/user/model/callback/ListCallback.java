/*
 * Listener handed two raw, untyped array lists together in one call.
 */
package com.alvavia.android.login.user.model.callback;

import java.util.ArrayList;

public interface ListCallback {
  void onLists(ArrayList arrayList, ArrayList arrayList2);
}
