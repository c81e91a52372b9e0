/*
 * Builds a displayable toast for a message; ToastHelper shows whatever it returns.
 */
package com.alvavia.android.pdp.core.toast;

import com.zalnotra.android.design.toast.ToastDisplay;

public interface ToastFactory {
    ToastDisplay createToast(String str);
}
