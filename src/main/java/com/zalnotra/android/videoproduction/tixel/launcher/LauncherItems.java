package com.zalnotra.android.videoproduction.tixel.launcher;

import androidx.fragment.app.Fragment;

import com.zalnotra.android.videoproduction.tixel.inject.NamedProvider;

/** Entries of a launcher list. */
public final class LauncherItems {

    private LauncherItems() {
    }

    /** An entry that opens a new instance of the fragment, named after its class. */
    public static NamedProvider<Fragment> fragment(Class<? extends Fragment> type) {
        // Named by the simple class name, without the package.
        return fragment(type.getSimpleName(), type);
    }

    /** An entry with that name that opens a new instance of the fragment. */
    public static NamedProvider<Fragment> fragment(final String name, final Class<? extends Fragment> type) {
        return new NamedProvider<Fragment>() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public Fragment get() {
                try {
                    // A new fragment on each call; the class needs an accessible no-argument
                    // constructor.
                    return type.getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    // Wrapped unchecked because get() declares no exceptions.
                    throw new IllegalStateException("cannot create " + type.getName(), e);
                }
            }
        };
    }
}
