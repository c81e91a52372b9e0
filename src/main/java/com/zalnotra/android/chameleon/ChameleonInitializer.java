package com.zalnotra.android.chameleon;

public class ChameleonInitializer {
}
