// Stand-in for the APM fragment lifecycle contract (com.taobao.monitor.impl.data.fragment.FragmentLifecycle).
package com.taobao.monitor.impl.data.fragment;

import androidx.fragment.app.Fragment;

public class FragmentLifecycle {
    /** Fragment stages a monitor follows. */
    public interface FragmentCallbacks {
        void onFragmentPreAttached(Fragment fragment);

        void onFragmentAttached(Fragment fragment);

        void onFragmentPreCreated(Fragment fragment);

        void onFragmentCreated(Fragment fragment);

        void onFragmentActivityCreated(Fragment fragment);

        void onFragmentViewCreated(Fragment fragment);

        void onFragmentStarted(Fragment fragment);

        void onFragmentResumed(Fragment fragment);

        void onFragmentPaused(Fragment fragment);

        void onFragmentStopped(Fragment fragment);

        void onFragmentSaveInstanceState(Fragment fragment);

        void onFragmentViewDestroyed(Fragment fragment);

        void onFragmentDestroyed(Fragment fragment);

        void onFragmentDetached(Fragment fragment);
    }
}
