package com.zalnotra.core.utils;

public class KeyboardHelper {

    public static void hideKeyboard(androidx.appcompat.app.AppCompatActivity p0) {

    }
}
