package com.alvavia.android.address.form.adapter;

import android.os.Bundle;

/**
 * Builds a Bundle holding one string extra, the way the address, checkout and login pages pass
 * a single value to the next page or fragment.
 */
public final class AddressBundles {
    private AddressBundles() {
    }

    /**
     * Each call gives a new Bundle holding only this one key.
     */
    public static Bundle create(String key, String value) {
        Bundle bundle = new Bundle();
        bundle.putString(key, value);
        return bundle;
    }

    /**
     * createBundle, bundleOf and withString all give the same result as create.
     */
    public static Bundle createBundle(String key, String value) {
        return create(key, value);
    }

    public static Bundle bundleOf(String key, String value) {
        return create(key, value);
    }

    public static Bundle withString(String key, String value) {
        return create(key, value);
    }
}
