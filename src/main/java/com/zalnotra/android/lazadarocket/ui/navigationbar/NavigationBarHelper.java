package com.zalnotra.android.lazadarocket.ui.navigationbar;

public class NavigationBarHelper {
}
