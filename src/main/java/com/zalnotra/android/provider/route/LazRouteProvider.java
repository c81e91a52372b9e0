package com.zalnotra.android.provider.route;

public class LazRouteProvider {
}
