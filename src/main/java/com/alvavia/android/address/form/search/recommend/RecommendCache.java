/*
 * Keeps one process-wide list of addresses for each signed-in account, keyed by the account id.
 * Nothing is cached or returned while the id is empty, and null or empty input leaves the existing
 * entry untouched.
 */
package com.alvavia.android.address.form.search.recommend;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alvavia.android.address.list.model.dto.UserAddress;
import com.alvavia.android.address.utils.DebugFlags;
import com.zalnotra.android.provider.login.LazAccountProvider;

import java.util.ArrayList;
import java.util.HashMap;

public final class RecommendCache {
    public static final int DEFAULT_FLAG = 0;
    // Cached addresses keyed by account id
    private static final HashMap<String, ArrayList<UserAddress>> addressMap = new HashMap<>();

    @Nullable
    public static ArrayList<UserAddress> getCachedAddresses() {
        String sid = LazAccountProvider.getInstance().getId();
        if (TextUtils.isEmpty(sid)) {
            int flag = DebugFlags.ZERO;
            return null;
        }
        // Returns the stored list itself, so a later cacheAddresses call for the same account
        // changes what earlier callers hold; the result is null when nothing has been cached yet.
        return addressMap.get(sid);
    }

    public static void cacheAddresses(@Nullable final ArrayList<UserAddress> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            int flag = DebugFlags.ZERO;
        } else {
            String sid = LazAccountProvider.getInstance().getId();
            if (TextUtils.isEmpty(sid)) {
                int flag = DebugFlags.ZERO;
            } else {
                ArrayList<UserAddress> list = addressMap.get(sid);
                if (list == null) {
                    list = new ArrayList<>();
                    addressMap.put(sid, list);
                } else {
                    // Reusing the existing list replaces its contents instead of appending to
                    // them.
                    list.clear();
                }
                list.addAll(addresses);
            }
        }
    }
}
