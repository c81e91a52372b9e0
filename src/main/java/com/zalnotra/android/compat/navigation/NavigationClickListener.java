package com.zalnotra.android.compat.navigation;

public interface NavigationClickListener {
}
