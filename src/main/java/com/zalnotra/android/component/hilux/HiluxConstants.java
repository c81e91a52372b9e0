package com.zalnotra.android.component.hilux;

public class HiluxConstants {
}
