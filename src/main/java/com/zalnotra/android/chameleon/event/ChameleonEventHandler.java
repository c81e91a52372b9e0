package com.zalnotra.android.chameleon.event;

/**
 * Base of the template event handlers: a DinamicX event handler (prepare a, handle b).
 */
public class ChameleonEventHandler extends com.taobao.android.dinamicx.b_2 {
}
