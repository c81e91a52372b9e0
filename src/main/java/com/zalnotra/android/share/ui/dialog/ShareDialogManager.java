package com.zalnotra.android.share.ui.dialog;

public class ShareDialogManager {
}
