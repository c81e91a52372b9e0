package com.zalnotra.android.provider.message;

public class LazMessageProvider {
}
