package com.zalnotra.android.chameleon.event;

public class AddToCartTask {
}
