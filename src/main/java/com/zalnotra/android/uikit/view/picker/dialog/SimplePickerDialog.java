package com.zalnotra.android.uikit.view.picker.dialog;

public interface SimplePickerDialog {
    interface OnPickListener {
    }
}
