package com.zalnotra.android.chameleon.dialog;

public class ChameleonDialogParam {
}
