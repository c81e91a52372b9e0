package com.zalnotra.android.chameleon.template;

public interface a_2 {
}
