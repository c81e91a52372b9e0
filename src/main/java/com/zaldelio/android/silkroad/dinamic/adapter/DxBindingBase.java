package com.zaldelio.android.silkroad.dinamic.adapter;

/**
 * Empty base type for bindings.
 */
public abstract class DxBindingBase extends androidx.databinding.f_2 {
}
