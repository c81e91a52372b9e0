package com.zalnotra.android.lazadarocket.ui.navigationbar;

public interface ActionBarEventListener {
}
