package com.zalnotra.android;

public class AuthStateReceiver extends android.content.BroadcastReceiver {
}
