package com.zalnotra.android.rocket.pha.core.phacontainer;

public class ViewPagerFragment extends androidx.fragment.app.Fragment {
}
