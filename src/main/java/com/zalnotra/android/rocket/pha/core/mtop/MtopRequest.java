package com.zalnotra.android.rocket.pha.core.mtop;

public class MtopRequest {
}
