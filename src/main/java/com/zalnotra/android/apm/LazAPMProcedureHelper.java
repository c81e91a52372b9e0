package com.zalnotra.android.apm;

public class LazAPMProcedureHelper {
}
