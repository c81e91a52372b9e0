package com.zalnotra.android.weex.listener;

public interface WeexRenderListener {
}
