package com.alvavia.android.compat.cpx;

/**
 * An empty base type for CPX events.
 */
public abstract class CpxEventBase {}
