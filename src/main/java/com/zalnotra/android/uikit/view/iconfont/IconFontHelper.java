package com.zalnotra.android.uikit.view.iconfont;

public class IconFontHelper {
}
