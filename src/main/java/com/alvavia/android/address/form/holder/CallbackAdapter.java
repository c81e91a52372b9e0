package com.alvavia.android.address.form.holder;

import android.location.Location;

import com.alvavia.android.login.user.fragment.CompleteProfileFragment;
import com.alvavia.android.login.user.model.callback.ListCallback;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.zalnotra.android.trade.kit.core.location.LocationCallback;
import com.zalnotra.core.view.FontTextView;

import java.util.ArrayList;
import java.util.Map;

/**
 * One adapter serving three unrelated callback types; each method casts target and argument to the
 * types that callback needs, so a mismatched pair throws ClassCastException.
 */
public final class CallbackAdapter implements LocationCallback, ListCallback, SynchronizationGuard.CriticalSection {
    public final Object target;
    public final Object argument;

    public CallbackAdapter(Object target, Object argument) {
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void onLocationReceived(Location location) {
        // Here target is a SearchInputViewHolder and argument is the search keyword.
        SearchInputViewHolder.searchAtLocation((SearchInputViewHolder) this.target, (String) this.argument, location);
    }

    @Override
    public final void onLists(ArrayList arrayList, ArrayList arrayList2) {
        CompleteProfileFragment.bindCookieContent((CompleteProfileFragment) this.target, (FontTextView) this.argument, arrayList, arrayList2);
    }

    @Override
    public final Object execute() {
        // The shrinker merged a critical section of the transport library's Uploader into this
        // class; the served library runs its own (private) one, and the app never hands this
        // adapter to a guard, so there is nothing to run here.
        // The critical section returns no result.
        return null;
    }
}
