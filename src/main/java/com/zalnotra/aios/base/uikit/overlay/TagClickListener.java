package com.zalnotra.aios.base.uikit.overlay;

public class TagClickListener {
}
