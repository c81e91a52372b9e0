package com.zalnotra.android.weex.ui.mdcomponent;

public class AbsMDInput {
}
