package com.zalnotra.android.chameleon.view.underline;

public class TextIndex {
}
