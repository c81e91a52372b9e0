package com.zalnotra.android.rocket.pha.core.phacontainer.viewpagerx;

public class ViewPager {
}
