package com.zalnotra.core.view.lazbar.view;

public class DrawerArrowDrawable {
    public static class TransformType {
    }
}
