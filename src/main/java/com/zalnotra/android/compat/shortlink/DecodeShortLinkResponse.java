package com.zalnotra.android.compat.shortlink;

public class DecodeShortLinkResponse {
}
