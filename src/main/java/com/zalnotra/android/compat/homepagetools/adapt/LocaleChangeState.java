package com.zalnotra.android.compat.homepagetools.adapt;

public class LocaleChangeState {
}
