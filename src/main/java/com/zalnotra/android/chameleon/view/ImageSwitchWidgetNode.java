package com.zalnotra.android.chameleon.view;

public class ImageSwitchWidgetNode {
}
