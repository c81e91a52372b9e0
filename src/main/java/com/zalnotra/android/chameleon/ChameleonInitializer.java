package com.zalnotra.android.chameleon;

public class ChameleonInitializer {

    public static void init(android.app.Application p0) {

    }
}
