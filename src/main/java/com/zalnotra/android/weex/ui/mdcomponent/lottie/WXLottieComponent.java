package com.zalnotra.android.weex.ui.mdcomponent.lottie;

public class WXLottieComponent {
}
